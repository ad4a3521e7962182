/*
 * Base class for ad platform adapters: each subclass supplies its name and the load, open, close,
 * check, timeout-clear and splash operations on slots.
 */
package adcore.ad.platform.adapter;

import android.app.Activity;

import app.ads.manager.AdSlot;
import app.ads.manager.PageParams;

/** An ad platform's adapter: loads, opens and closes the game's ad slots on its platform. */
public abstract class AdReporter {

    public abstract String getName();

    /**
     * The default reports success without touching the Activity; override it when a platform needs
     * setup.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract void loadAdSource(PageParams pageParams);

    public abstract void loadAD(AdSlot adSlot);

    public abstract void openAD(AdSlot adSlot, AdPageBinder adPageBinder);

    public abstract void closeAD(AdSlot adSlot);

    public abstract void checkAD(AdSlot adSlot);

    public abstract void clearTimeOutAd(AdSlot adSlot);

    public abstract void openSplash(String activity, String rootView, String skipView, String pAdCloseActivity);

    /**
     * The lifecycle hooks are empty by default, so an adapter overrides only the ones it needs.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }
}
