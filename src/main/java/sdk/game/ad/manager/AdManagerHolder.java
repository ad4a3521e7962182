package sdk.game.ad.manager;

import android.util.SparseArray;

import sdk.game.ad.impl.AdInfo;

/** The ads handed to the ad page, under the index its intent carries. */
public class AdManagerHolder {
    private static final AdManagerHolder INSTANCE = new AdManagerHolder();
    private final SparseArray<AdInfo> adInfos = new SparseArray<>();

    public static AdManagerHolder getInstance() {
        return INSTANCE;
    }

    /** Hands in the ad the page with this index shows (the native-ad dispatcher does, before it starts the page). */
    public void putAdInfo(int index, AdInfo adInfo) {
        adInfos.put(index, adInfo);
    }

    public Object getAdInfo(int index) {
        return adInfos.get(index);
    }
}
