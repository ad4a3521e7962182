// Stand-in for the MiMo mediation ad SDK's rewarded video ad (see MMAdConfig for what the stand-in
// does): its show puts a plain ad view over the Activity with a "Close" control; the "video" plays for
// PLAY_TIME ms, then reports complete and the reward. Closing before that reports it skipped.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMRewardVideoAd {
    public static final long PLAY_TIME = 15000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener listener;
    private View view;
    private final Runnable complete = () -> {
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
    };

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = StubAd.adView(activity, v -> listener.onAdClicked(this), "Close", v -> {
            if (StubAd.MAIN.hasCallbacks(complete)) {
                StubAd.MAIN.removeCallbacks(complete);
                listener.onAdVideoSkipped(this);
            }
            StubAd.remove(view);
            listener.onAdClosed(this);
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShown(this);
        StubAd.MAIN.postDelayed(complete, PLAY_TIME);
    }

    public void destroy() {
        StubAd.MAIN.removeCallbacks(complete);
        StubAd.remove(view);
    }
}
