package adcore.splash.manager;

import android.content.Context;

import ad.feed.feed.Placeholder;
import adcore.ad.platform.adapter.AdPageBinder;
import app.ads.manager.AdSlot;

/**
 * The splash platform adapter's ad manager: it hands each call to the ad router. load waits for
 * the ad SDK's init in the router; destroy drops the router, the next call makes a new one.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadSource(String appKey) {
        Placeholder.getInstance().applyTextLayout(appKey);
    }

    public void load(AdSlot adSlot) {
        Placeholder.getInstance().refreshSlot(adSlot);
    }

    public void open(AdSlot adSlot, AdPageBinder adPageBinder) {
        Placeholder.getInstance().onEvent(adSlot, Placeholder.getInstance());
    }

    public void close(AdSlot adSlot) {
        Placeholder.getInstance().handleClose(adSlot);
    }

    public void clearTimeOut(AdSlot adSlot) {
        Placeholder.getInstance().fanOut(adSlot);
    }

    public void openSplash(String activity, String rootView, String skipView, String pAdCloseActivity) {
        Placeholder.getInstance().requestAdWithMeta(activity, rootView, skipView, pAdCloseActivity);
    }

    public void openSplash(AdSlot adSlot, String pAdCloseActivity) {
        Placeholder.getInstance().addSlot(adSlot, pAdCloseActivity);
    }

    public void destroy(Context context) {
        Placeholder.instance = null;
    }
}
