package sdk.game.ad.manager;

import java.util.HashMap;

import sdk.game.ad.impl.AdInfo;

/** The ad manager the ad page reports to when it closes. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The ad of the page with this index. */
    public AdInfo attach(int index) {
        AdInfo adInfo = (AdInfo) AdManagerHolder.getInstance().getAdInfo(index);
        return adInfo != null ? adInfo : new AdInfo(new HashMap<String, String>());
    }
}
