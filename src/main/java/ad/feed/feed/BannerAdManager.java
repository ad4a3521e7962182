package ad.feed.feed;

import ad.plugin.loader.AdSlot;

/**
 * The router's handler for its four native ad kinds and the native splash (handleSlot). No native
 * ad view is reached from this router, so a request to show or load one fails on its slot. onEvent
 * serves the router's onEvent, onRefresh its queued refreshSlot, onHide its handleClose and
 * onSlotChanged its fanOut.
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
        adSlot.onClosed();
    }

    public void onSlotChanged(AdSlot adSlot) {
    }

    public void handleSlot(AdSlot adSlot) {
        adSlot.onFailed(adSlot.getTag(), "no native ad view", "", "");
    }
}
