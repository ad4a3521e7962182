// Stand-in for the MiMo mediation ad SDK's full-screen interstitial ad (see MMAdConfig for what the
// stand-in does): its show puts a plain ad view of the config's view size, centred, over the Activity,
// with a "Close" control.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAd;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    MMFullScreenInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = StubAd.adView(activity, v -> listener.onAdClicked(this), "Close", v -> {
            StubAd.remove(view);
            listener.onAdClosed(this);
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(config.viewWidth, config.viewHeight, Gravity.CENTER));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        StubAd.remove(view);
    }
}
