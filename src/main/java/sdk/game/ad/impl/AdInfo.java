package sdk.game.ad.impl;

import java.util.HashMap;

import ad.plugin.loader.AdSlot;

/** The ad slot, as the ad page names it: the one ad.plugin.loader.AdSlot. */
public class AdInfo extends AdSlot {

    public AdInfo(HashMap<String, String> params) {
        super(params);
    }

    /** The ad page showed the slot's ad to its end. */
    public void show() {
        onShowComplete();
    }
}
