/*
 * Loads and shows rewarded video ads through the imported mediation SDK and reports each step back
 * to an AdSlot. loadAd builds an MMAdConfig sized for the current screen rotation, and on success
 * caches the ad in cacheStore under the slot's id before calling slot.onLoaded and slot.show.
 * showAd takes that cached ad, attaches an interaction listener and shows it on the top activity.
 * Reward and video-complete callbacks set diskCache, which finishAd reads on close to pick success
 * or failure before dropping the cached entry.
 */
package ads.nativead.view;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.ad.model.ActivityHost;
import app.ads.manager.AdSlot;
import app.core.support.log.impl.Logger2;
import ad.lifecycle.AppContext;
import app.settings.config.OrientationHelper;
import app.util.codec.text.decode.ByteDecoder;
import app.util.codec.text.decode.StringDecoder;

public class RewardVideoManager {
    /**
     * Prefixed to every log message this class writes.
     */
    public String payCodeMap = StringDecoder.decode(new byte[]{}, 133);

    /**
     * Maps slot id to its loaded ad; a second successful load for the same id replaces the earlier
     * ad. Entries are removed in finishAd and set to null in destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> cacheStore = new HashMap<>();
    /**
     * Set to false at the start of each showAd and to true once the ad reports a reward or a
     * completed video. It is one field shared by every slot this manager shows.
     */
    public boolean diskCache;

    public boolean isAvailable(String... mediaUnits) {
        return true;
    }

    /**
     *加载广告
     */
    public void loadAd(final AdSlot slot) {
        // With no current activity, the slot fails at once and no SDK request is made.
        Activity activity = AppContext.getInstance().currentActivity();
        if (null == activity) {
            String e_errormsg = payCodeMap + ByteDecoder.decode(new byte[]{}, 70);
            Logger2.e(StringDecoder.decode(new byte[]{}, 245), e_errormsg);
            slot.onFailed(ByteDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 117), "", "");
            return;
        }

        // The SDK object is built on the application context and the slot's tag id.
        MMAdRewardVideo rewardAd = new MMAdRewardVideo(activity.getApplication(), slot.getTagId());

        String s_log = payCodeMap + StringDecoder.decode(new byte[]{}, 126);
        Logger2.d(ByteDecoder.decode(new byte[]{}, 139), s_log);

        MMAdConfig adConfig = new MMAdConfig();
        // These portrait values, and the reward count of 5, are defaults; both orientation
        // branches below overwrite the image size.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = ByteDecoder.decode(new byte[]{}, 156);
        adConfig.userId = ByteDecoder.decode(new byte[]{}, 27);
        // 旋转角度为0时按横屏加载
        boolean horizontal = OrientationHelper.getInstance().getRotation() == 0;
        // Rotation 0 gives landscape, with 1920x1080 image and view sizes; any other rotation
        // gives portrait, with 1080x1920.
        if (horizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The activity found above is passed in as the activity for the reward video.
        adConfig.setRewardVideoActivity(activity);

        rewardAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String s = payCodeMap + StringDecoder.decode(new byte[]{}, 132);
                Logger2.d(StringDecoder.decode(new byte[]{}, 101), s);
                // The ad is cached before the slot is told, so anything the slot does from
                // onLoaded or show can already find it under the same id.
                cacheStore.put(slot.getId(), mmRewardVideoAd);
                slot.onLoaded();
                slot.show();
            }

            /* 广告加载失败时回调 */
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String e = payCodeMap + StringDecoder.decode(new byte[]{}, 32) + mmAdError.errorCode + ByteDecoder.decode(new byte[]{}, 131) + mmAdError.externalErrorCode + ByteDecoder.decode(new byte[]{}, 155) + mmAdError.errorMessage;
                Logger2.e(StringDecoder.decode(new byte[]{}, 68), e);
                // The SDK error code goes in the third argument as text; the external code and
                // message are joined into the fourth.
                slot.onLoadFailed(StringDecoder.decode(new byte[]{}, 203), "", "" + mmAdError.errorCode, ByteDecoder.decode(new byte[]{}, 76) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 183) + mmAdError.errorMessage);
            }
        });
    }

    /**
     *显示广告
     */
    public void showAd(AdSlot slot, ActivityHost activity) {
        // A missing ad is only acted on after the activity check, in the else branch below.
        MMRewardVideoAd ad = cacheStore.get(slot.getId());

        // Showing uses topActivity, while loading used currentActivity.
        Activity a = AppContext.getInstance().topActivity();
        if (null == a) {
            String e = payCodeMap + StringDecoder.decode(new byte[]{}, 244);
            Logger2.e(StringDecoder.decode(new byte[]{}, 245), e);
            slot.onFailed(ByteDecoder.decode(new byte[]{}, 223), ByteDecoder.decode(new byte[]{}, 215), "", "");
            return;
        }

        if (null != ad) {
            // Resetting here keeps a reward from an earlier show from counting for this one.
            this.diskCache = false;

            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String e = payCodeMap + ByteDecoder.decode(new byte[]{}, 67) + mmAdError.errorCode + ByteDecoder.decode(new byte[]{}, 36) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 58) + mmAdError.errorMessage;
                    Logger2.e(StringDecoder.decode(new byte[]{}, 118), e);
                    slot.onFailed(StringDecoder.decode(new byte[]{}, 122), "", "" + mmAdError.errorCode, StringDecoder.decode(new byte[]{}, 37) + mmAdError.externalErrorCode + ByteDecoder.decode(new byte[]{}, 63) + mmAdError.errorMessage);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String d = payCodeMap + ByteDecoder.decode(new byte[]{}, 76);
                    Logger2.d(ByteDecoder.decode(new byte[]{}, 162), d);
                    slot.onClicked();
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String d = payCodeMap + ByteDecoder.decode(new byte[]{}, 237);
                    Logger2.d(StringDecoder.decode(new byte[]{}, 58), d);
                    // A reward alone is enough for finishAd to report success.
                    diskCache = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String d = payCodeMap + StringDecoder.decode(new byte[]{}, 127);
                    Logger2.d(ByteDecoder.decode(new byte[]{}, 205), d);
                    slot.onShown();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String d = payCodeMap + ByteDecoder.decode(new byte[]{}, 255);
                    Logger2.d(StringDecoder.decode(new byte[]{}, 20), d);
                    // Closing is the only callback here that leads to finishAd.
                    finishAd(slot);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String d = payCodeMap + ByteDecoder.decode(new byte[]{}, 122);
                    Logger2.d(StringDecoder.decode(new byte[]{}, 66), d);
                    // Video completion sets the same flag, so either this or onAdReward makes the
                    // close count as watched.
                    diskCache = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String d = payCodeMap + StringDecoder.decode(new byte[]{}, 85);
                    // A skip leaves diskCache unchanged; without an earlier reward or completion,
                    // the close is reported as a failure.
                    Logger2.d(ByteDecoder.decode(new byte[]{}, 118), d);
                }
            });

            ad.showAd(a);
        } else {
            String e = payCodeMap + StringDecoder.decode(new byte[]{}, 242);
            Logger2.e(ByteDecoder.decode(new byte[]{}, 135), e);
            // No cached ad for this slot id, for example when it never loaded or was already
            // finished.
            slot.onFailed(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 251), "", "");
        }
    }

    /**
     * 广告播放完毕，是否有完整播放
     */
    public void finishAd(AdSlot slot) {
        if (null == slot) {
            return;
        }

        // The flag set during this show decides the outcome; onFinish follows in both cases.
        if (this.diskCache) {
            //观看完毕
            slot.onSuccess();
        } else {
            //没看完
            slot.onFailed(ByteDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 120), "", "");
        }

        String d = this.payCodeMap + ByteDecoder.decode(new byte[]{}, 37) + this.diskCache;
        Logger2.d(StringDecoder.decode(new byte[]{}, 53), d);
        slot.onFinish();

        // Removes the entries whose key matches the slot id through the iterator, so the map is
        // not changed under an active loop.
        if (null != this.cacheStore && this.cacheStore.size() > 0) {
            Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = this.cacheStore.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MMRewardVideoAd> value = iterator.next();
                if (value.getKey() == slot.getId()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 从cacheStore中移除并销毁广告
     */
    public void destroyAd(AdSlot slot) {
        // Leaves the id mapped to null, so a later showAd for this slot takes the failure branch.
        // Any exception, such as a null slot, is caught and ignored.
        try {
            int id = slot.getId();
            MMRewardVideoAd ad = this.cacheStore.get(id);
            if (null != ad) {
                this.cacheStore.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }
}
