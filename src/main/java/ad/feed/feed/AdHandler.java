package ad.feed.feed;

import ad.feed.BannerAdLoader;
import ad.plugin.loader.AdSlot;
import ad.plugin.slot.ActivityTracker;

/**
 * The router's banner handler: a banner loads as it is shown, bottom centre over the Activity in
 * front. show serves the router's onEvent, hide its queued refreshSlot, refresh its handleClose and
 * register its fanOut.
 */
public class AdHandler {
    public BannerAdLoader loader;

    public void init() {
        loader = new BannerAdLoader();
        loader.init();
    }

    public void show(AdSlot adSlot, Placeholder router) {
        loader.requestAd(adSlot, new ActivityTracker());
    }

    public void hide(AdSlot adSlot) {
        loader.handleSlot(adSlot);
    }

    public void refresh(AdSlot adSlot) {
        loader.cacheSlot(adSlot);
    }

    public void register(AdSlot adSlot) {
        loader.removeBanner(adSlot);
    }
}
