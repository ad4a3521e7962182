// Stand-in for the MiMo mediation ad SDK's splash ad (see MMAdConfig for what the stand-in does).
// A filled load at once shows a plain ad view in the splash container with a "Skip" control and reports it
// shown; it closes itself after SHOW_TIME ms (dismissed) or on "Skip" (skipped). With no fill, or
// with no container, it reports an error once the config's splashAdTimeOut has passed.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMAdSplash {
    public static final long SHOW_TIME = 5000;

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String adUnitId;

    public MMAdSplash(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        if (!StubAd.fills(adUnitId) || config.container == null) {
            StubAd.MAIN.postDelayed(() -> listener.onError(new MMAdError(MMAdError.TIMEOUT, "no fill before timeout")),
                    config.splashAdTimeOut);
            return;
        }
        final View[] ad = new View[1];
        final Runnable dismiss = () -> {
            StubAd.remove(ad[0]);
            listener.onAdDismissed();
        };
        ad[0] = StubAd.adView(activity, v -> listener.onAdClicked(), "Skip", v -> {
            StubAd.MAIN.removeCallbacks(dismiss);
            StubAd.remove(ad[0]);
            listener.onAdSkip();
        });
        config.container.addView(ad[0], -1, -1);
        listener.onAdShow();
        StubAd.MAIN.postDelayed(dismiss, SHOW_TIME);
    }
}
