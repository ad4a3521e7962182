package ad.feed.feed;

import ad.plugin.loader.AdSlot;
import app.ads.core.manager.AdManager;

/**
 * The router's handler for one more native ad kind: it goes to the native-ad dispatcher, which shows
 * the slot's view; a slot it can't show fails. load serves the router's onEvent, reset its queued
 * refreshSlot, dismiss its handleClose (the dispatcher closes the slot's view) and prepare its fanOut.
 */
public class AdEvent {

    public void init() {
    }

    public void load(AdSlot adSlot, Placeholder router) {
        reset(adSlot);
    }

    public void reset(AdSlot adSlot) {
        if (!AdManager.getInstance().getController().dispatchNativeAd(adSlot, null)) {
            adSlot.onFailed(adSlot.getTag(), "no native ad view", "", "");
        }
    }

    public void dismiss(AdSlot adSlot) {
        AdManager.getInstance().getController().closeNativeAD(adSlot.getCallbackId());
    }

    public void prepare(AdSlot adSlot) {
    }
}
