// Stand-in for the MiMo mediation ad SDK's full-screen interstitial loader (see MMAdConfig for what
// the stand-in does).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String adUnitId;

    public MMAdFullScreenInterstitial(Application application, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the real SDK, which fetches over the network, the listener runs before load returns,
     * ahead of any code after the call.
     */
    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        if (StubAd.fills(adUnitId)) {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(config));
        } else {
            listener.onFullScreenInterstitialAdLoadError(StubAd.noFill());
        }
    }
}
