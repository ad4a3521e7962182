package app.ads.manager;

import java.util.HashMap;

/** The ad slot, as the ad manager's callers name it: the one ad.plugin.loader.AdSlot. */
public class AdSlot extends ad.plugin.loader.AdSlot {

    public AdSlot(HashMap<String, String> params) {
        super(params);
    }
}
