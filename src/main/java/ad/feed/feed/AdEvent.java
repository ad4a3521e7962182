package ad.feed.feed;

import ad.plugin.loader.AdSlot;

/**
 * The router's handler for one more native ad kind. No native ad view is reached from this router,
 * so a request to show or load one fails on its slot. load serves the router's onEvent, reset its
 * queued refreshSlot, dismiss its handleClose and prepare its fanOut.
 */
public class AdEvent {

    public void init() {
    }

    public void load(AdSlot adSlot, Placeholder router) {
        reset(adSlot);
    }

    public void reset(AdSlot adSlot) {
        adSlot.onFailed(adSlot.getTag(), "no native ad view", "", "");
    }

    public void dismiss(AdSlot adSlot) {
        adSlot.onClosed();
    }

    public void prepare(AdSlot adSlot) {
    }
}
