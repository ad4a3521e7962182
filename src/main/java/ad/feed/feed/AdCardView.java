package ad.feed.feed;

import ad.feed.RewardVideoHelper;
import ad.plugin.loader.AdContext;
import ad.plugin.loader.AdSlot;

/**
 * The router's rewarded video handler. render serves the router's onEvent (show over the Activity in
 * front), update its queued refreshSlot (load), detach its handleClose and bind its fanOut (drops the
 * slot's loaded ad).
 */
public class AdCardView {
    public RewardVideoHelper helper;

    public void init() {
        helper = new RewardVideoHelper();
    }

    public void render(AdSlot adSlot, Placeholder router) {
        helper.show(adSlot, new AdContext());
    }

    public void update(AdSlot adSlot) {
        helper.load(adSlot);
    }

    public void detach(AdSlot adSlot) {
        helper.dismiss(adSlot);
    }

    public void bind(AdSlot adSlot) {
        helper.destroyAd(adSlot);
    }
}
