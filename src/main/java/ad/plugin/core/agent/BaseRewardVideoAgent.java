package ad.plugin.core.agent;

import ad.plugin.loader.AdCallback;

/** Loads, opens and closes an ad platform's rewarded videos. An ad platform's adapter supplies it. */
public abstract class BaseRewardVideoAgent {

    public abstract void loadAd(AdCallback callback);

    public abstract void openAd(AdCallback callback);

    public abstract void closeAd(AdCallback callback);

    public abstract void clearTimeOutAd(String adId);
}
