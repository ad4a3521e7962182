package ad.feed.feed;

import ad.plugin.loader.AdContext;
import ad.plugin.loader.AdSlot;

/**
 * The router's splash handler. onClick opens a splash in the overlay (the router's handleSlot),
 * onClose shows one over the Activity in front (its onEvent), dismiss serves its queued refreshSlot,
 * hide its handleClose and attach its fanOut: a splash keeps no loaded ad to drop.
 */
public class CloseListener {
    public AdCallback splash;

    public void init() {
        splash = AdCallback.getInstance();
    }

    public void onClick(AdSlot adSlot) {
        splash.init(adSlot);
    }

    public void onClose(AdSlot adSlot, Placeholder router) {
        splash.start(adSlot, new AdContext());
    }

    public void dismiss(AdSlot adSlot) {
        splash.preload(adSlot);
    }

    public void hide(AdSlot adSlot) {
        splash.finish();
    }

    public void attach(AdSlot adSlot) {
    }
}
