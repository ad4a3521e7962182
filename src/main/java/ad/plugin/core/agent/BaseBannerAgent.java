package ad.plugin.core.agent;

import ad.plugin.loader.ActivityTracker;
import ad.plugin.loader.AdCallback;

/** Loads, opens and closes an ad platform's banners. An ad platform's adapter supplies it. */
public abstract class BaseBannerAgent {

    public abstract void loadAd(AdCallback callback);

    public abstract void openAd(AdCallback callback, ActivityTracker activityTracker);

    public abstract void closeAd(AdCallback callback);

    public abstract void clearTimeOutAd(String adId);
}
