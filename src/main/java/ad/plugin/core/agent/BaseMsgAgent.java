package ad.plugin.core.agent;

import ad.plugin.loader.AdCallback;

/** Loads an ad platform's native (message) ads. An ad platform's adapter supplies it. */
public abstract class BaseMsgAgent {

    public abstract void loadAd(AdCallback callback);

    public abstract void loadAdData(AdCallback callback);

    public abstract void preloadAd(AdCallback callback);

    public abstract void fetchAd(AdCallback callback);

    public abstract void requestAd(AdCallback callback);

    public abstract void clearTimeOutAd(String adId);
}
