// Stand-in for the MiMo mediation ad SDK's banner loader (see MMAdConfig for what the stand-in does).
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final String adUnitId;

    public MMAdBanner(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the real SDK, which fetches over the network, the listener runs before load returns,
     * ahead of later code.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        if (StubAd.fills(adUnitId)) {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        } else {
            listener.onBannerAdLoadError(StubAd.noFill());
        }
    }
}
