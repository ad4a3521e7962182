package app.ads.manager;

import java.util.HashMap;

/** The ad slot, as the ad manager's callers name it: the one ad.plugin.loader.AdSlot. */
public class AdSlot extends ad.plugin.loader.AdSlot {
    /** The full-screen height (px) a task's image is compared with. */
    public static final int TARGET_HEIGHT = 1920;

    public AdSlot(HashMap<String, String> params) {
        super(params);
    }
}
