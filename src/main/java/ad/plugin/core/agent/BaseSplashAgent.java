package ad.plugin.core.agent;

import ad.plugin.loader.ActivityTracker;
import ad.plugin.loader.AdCallback;

/** Loads, opens and closes an ad platform's splash ads. An ad platform's adapter supplies it. */
public abstract class BaseSplashAgent {
    public BaseInitAgent initAgent;

    public abstract void loadAd(AdCallback callback);

    public abstract void openAd(AdCallback callback, ActivityTracker activityTracker);

    public abstract void closeAd();

    public abstract void clearTimeOutAd(String adId);

    public abstract void openSplash(String shopUrl, String user, String sdkUrl, String timerOutUrl);
}
