package ad.feed.feed;

import ad.plugin.loader.AdSlot;
import app.ads.core.manager.AdManager;

/**
 * The router's handler for its four native ad kinds and the native splash (handleSlot): each goes to
 * the native-ad dispatcher, which shows the slot's view (on the page over the Activity in front); a
 * slot it can't show fails. onEvent serves the router's onEvent, onRefresh its queued refreshSlot,
 * onHide its handleClose (the dispatcher closes the slot's view) and onSlotChanged its fanOut.
 */
public class BannerAdManager {

    public void init() {
    }

    public void onEvent(AdSlot adSlot, Placeholder router) {
        handleSlot(adSlot);
    }

    public void onRefresh(AdSlot adSlot) {
        handleSlot(adSlot);
    }

    public void onHide(AdSlot adSlot) {
        AdManager.getInstance().getController().closeNativeAD(adSlot.getCallbackId());
    }

    public void onSlotChanged(AdSlot adSlot) {
    }

    public void handleSlot(AdSlot adSlot) {
        if (!AdManager.getInstance().getController().dispatchNativeAd(adSlot, null)) {
            adSlot.onFailed(adSlot.getTag(), "no native ad view", "", "");
        }
    }
}
