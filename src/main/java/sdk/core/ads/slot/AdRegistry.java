package sdk.core.ads.slot;

import android.util.Log;

/** Told when the game's ad with an ad id is gone; writes it to the log. */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void release(String adId) {
        Log.i("AdRegistry", "released " + adId);
    }
}
