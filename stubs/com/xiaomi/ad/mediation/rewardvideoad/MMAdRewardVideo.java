// Stand-in for the MiMo mediation ad SDK's rewarded video loader (see MMAdConfig for what the
// stand-in does).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String adUnitId;

    public MMAdRewardVideo(Application application, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the real SDK, the listener runs before load returns, ahead of any code after the
     * call.
     */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        if (StubAd.fills(adUnitId)) {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
        } else {
            listener.onRewardVideoAdLoadError(StubAd.noFill());
        }
    }
}
