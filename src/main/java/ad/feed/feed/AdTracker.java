package ad.feed.feed;

import ad.feed.InterstitialAdManager;
import ad.plugin.loader.AdContext;
import ad.plugin.loader.AdSlot;

/**
 * The router's interstitial handler. startTracking serves the router's onEvent (show over the
 * Activity in front), update its queued refreshSlot (load), stopTracking its handleClose and attach
 * its fanOut (drops the slot's loaded ad).
 */
public class AdTracker {
    public InterstitialAdManager manager;

    public void init() {
        manager = new InterstitialAdManager();
    }

    public void startTracking(AdSlot adSlot, Placeholder router) {
        manager.show(adSlot, new AdContext());
    }

    public void update(AdSlot adSlot) {
        manager.load(adSlot);
    }

    public void stopTracking(AdSlot adSlot) {
        manager.destroy(adSlot);
    }

    public void attach(AdSlot adSlot) {
        manager.removeAd(adSlot);
    }
}
