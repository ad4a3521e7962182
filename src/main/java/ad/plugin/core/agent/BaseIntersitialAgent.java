package ad.plugin.core.agent;

import ad.plugin.loader.AdCallback;

/** Loads, opens and closes an ad platform's interstitial ads, in two kinds. An ad platform's adapter supplies it. */
public abstract class BaseIntersitialAgent {

    public abstract void loadAd(AdCallback callback);

    public abstract void loadAltAd(AdCallback callback);

    public abstract void openAd(AdCallback callback);

    public abstract void openAltAd(AdCallback callback);

    public abstract void closeAd(AdCallback callback);

    public abstract void closeAltAd(AdCallback callback);

    public abstract void clearTimeOutAd(String adId);
}
