/*
 * Loads and shows rewarded video ads through the Xiaomi mediation SDK for an AdSlot and reports
 * each lifecycle event back to that slot. load builds an MMAdConfig sized to the screen
 * orientation and, once the SDK calls back, stores the ad in a map keyed by slot id. show looks up
 * that ad, attaches an interaction listener and shows it on the top activity. Closing the ad runs
 * dismiss, which reports a reward or a failure from the shared loadAd flag and then drops the map
 * entry, so load must succeed before show for the same slot id.
 */
package ad.feed;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.plugin.loader.AdContext;
import ad.plugin.loader.AdSlot;
import app.config.json.model.cache.ActivityNameProvider;
import ad.core.util.app.screen.ScreenConfig;
import ad.core.util.common.log.Logger2;
import ad.text.codec.strings.pool.ExtraStringTable;
import ad.text.codec.strings.pool.StringTable;

/**
 * One instance keeps one reward flag for every slot it shows, so the flag describes only the most
 * recent show.
 */
public class RewardVideoHelper {
    /**
     * Prefix prepended to every log message written by this helper.
     */
    public String bannerViews = StringTable.decode(new byte[]{}, 34);
    /**
     * Slot id to loaded ad; filled by the load callback, read by show, emptied per slot by dismiss
     * and set to null by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> application = new HashMap<>();
    // 奖励是否已达成
    public boolean loadAd;

    public void load(final AdSlot slot) {
        // The activity supplies the Application for the SDK and the reward video page; without one
        // the slot fails at once and no request is made.
        Activity activity = ActivityNameProvider.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.error(ExtraStringTable.decode(new byte[]{}, 239), bannerViews + ExtraStringTable.decode(new byte[]{}, 160));
            slot.onFailed(ExtraStringTable.decode(new byte[]{}, 226), StringTable.decode(new byte[]{}, 255), "", "");
            return;
        }

        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(
                activity.getApplication(),
                slot.getAdUnitId()
        );

        // Logged before the config is built, so it marks the start of a request rather than a
        // result.
        Logger2.info(StringTable.decode(new byte[]{}, 120), bannerViews + StringTable.decode(new byte[]{}, 35));

        MMAdConfig adConfig = new MMAdConfig();

        // 广告展示的view的宽
        adConfig.imageWidth = 1080;
        // 广告展示的view的高
        adConfig.imageHeight = 1920;
        // 可选属性
        adConfig.rewardCount = 5;
        // 可选属性
        adConfig.rewardName = StringTable.decode(new byte[]{}, 17);
        // 可选属性,用户的id
        adConfig.userId = StringTable.decode(new byte[]{}, 101);
        // Orientation 0 is treated as landscape, and the portrait sizes set above are swapped,
        // e.g. 1080x1920 becomes 1920x1080 for both image and view.
        boolean isHorizontal = ScreenConfig.getInstance().getOrientation() == 0;
        if (isHorizontal) {
            // 可选属性,视频方向
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            // 广告展示的view的高
            adConfig.imageHeight = 1080;
            // 广告展示的view的宽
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
        // 可选属性,激励广告视频页面的Activity
        adConfig.setRewardVideoActivity(activity);
        // The listener runs asynchronously, after load has already returned.
        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Logger2.error(ExtraStringTable.decode(new byte[]{}, 45), bannerViews + StringTable.decode(new byte[]{}, 223) + mmAdError.errorCode + StringTable.decode(new byte[]{}, 58) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{}, 95) + mmAdError.errorMessage);
                // The numeric error code reaches the slot as text through concatenation with an
                // empty string.
                slot.onLoadFailed(StringTable.decode(new byte[]{}, 155), "", mmAdError.errorCode + "", StringTable.decode(new byte[]{}, 3) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{}, 156) + mmAdError.errorMessage);
            }


            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                Logger2.info(StringTable.decode(new byte[]{}, 79), bannerViews + ExtraStringTable.decode(new byte[]{}, 206));
                // 广告加载成功
                contentReady(RewardVideoHelper.this).put(slot.getId(), mmRewardVideoAd);
                // onLoaded is reported before onReady, in that order.
                slot.onLoaded();
                slot.onReady();
            }

        });

    }

    public void show(final AdSlot slot, AdContext adContext) {
        // The lookup happens before the activity check, so a missing activity fails the slot even
        // when an ad is stored.
        MMRewardVideoAd mmRewardVideoAd = application.get(slot.getId());
        // Uses the top activity here, while load uses the current activity.
        Activity activity = ActivityNameProvider.getInstance().getTopActivity();
        if (activity == null) {
            Logger2.error(StringTable.decode(new byte[]{}, 214), bannerViews + StringTable.decode(new byte[]{}, 52));
            slot.onFailed(StringTable.decode(new byte[]{}, 30), ExtraStringTable.decode(new byte[]{}, 40), "", "");
            return;
        }
        if (mmRewardVideoAd != null) {
            // Cleared on each show so a reward earned during an earlier show cannot carry over
            // into this one.
            loadAd = false;
            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    Logger2.info(StringTable.decode(new byte[]{}, 33), bannerViews + StringTable.decode(new byte[]{}, 109));
                    slot.onShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    Logger2.error(StringTable.decode(new byte[]{}, 84), bannerViews + ExtraStringTable.decode(new byte[]{}, 164) + mmAdError.errorCode + StringTable.decode(new byte[]{}, 14) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{}, 238) + mmAdError.errorMessage);
                    slot.onFailed(ExtraStringTable.decode(new byte[]{}, 240), "", mmAdError.errorCode + "", StringTable.decode(new byte[]{}, 217) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{}, 246) + mmAdError.errorMessage);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    Logger2.info(StringTable.decode(new byte[]{}, 93), bannerViews + ExtraStringTable.decode(new byte[]{}, 8));
                    // Closing defers to dismiss, which chooses between rewarded and failed.
                    dismiss(slot);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    Logger2.info(StringTable.decode(new byte[]{}, 132), bannerViews + StringTable.decode(new byte[]{}, 81));
                    // A finished video counts as rewarded even if onAdReward never arrives.
                    loadAd = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    Logger2.info(ExtraStringTable.decode(new byte[]{}, 67), bannerViews + ExtraStringTable.decode(new byte[]{}, 101));
                    // 激励广告奖励发放成功的回调
                    loadAd = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // Skipping leaves the flag unchanged; without a completion or reward callback,
                    // the later close reports a failure.
                    Logger2.info(ExtraStringTable.decode(new byte[]{}, 138), bannerViews + ExtraStringTable.decode(new byte[]{}, 107));
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    Logger2.info(ExtraStringTable.decode(new byte[]{}, 71), bannerViews + StringTable.decode(new byte[]{}, 192));
                    slot.onClicked();
                }

            });

            // The listener is attached before showAd so no event from the show is lost.
            mmRewardVideoAd.showAd(activity);

        } else {
            //未加载或已关闭
            Logger2.error(StringTable.decode(new byte[]{}, 242), bannerViews + ExtraStringTable.decode(new byte[]{}, 6));
            // Reached when no ad was loaded for this slot or its entry was already removed or set
            // to null.
            slot.onFailed(StringTable.decode(new byte[]{}, 164), ExtraStringTable.decode(new byte[]{}, 108), "", "");
        }
    }

    /**
     * A null slot does nothing; otherwise onRewarded or onFailed is sent first, then onClosed,
     * then the slot's map entry is removed.
     */
    public void dismiss(final AdSlot slot) {
        if (slot != null) {
            if (loadAd) {
                slot.onRewarded();
            } else {
                slot.onFailed(StringTable.decode(new byte[]{}, 234), ExtraStringTable.decode(new byte[]{}, 120), "", "");
            }
            Logger2.info(StringTable.decode(new byte[]{}, 136), bannerViews + ExtraStringTable.decode(new byte[]{}, 95) + loadAd);
            slot.onClosed();
            // Entries are removed through the iterator, which allows deletion during iteration.
            if (application != null && application.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = application.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    //相同的删除
                    if (entry.getKey() == slot.getId()) {
                        iterator.remove(); // 移除当前映射关系
                    }
                }
            }
        }
    }

    public void destroyAd(AdSlot slot) {
        try {
            // A null slot throws here and is swallowed by the catch below.
            int id = slot.getId();
            MMRewardVideoAd video = application.get(id);
            if (video != null) {
                // The key stays in the map with a null value, so a later show on this slot reports
                // a failure instead of showing.
                application.put(id, null);
                video.destroy();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported(String... networkTypes) {
        return true;
    }

    /**
     * Static accessor that hands out the live map as a raw HashMap; callers share state with the
     * helper.
     */
    public static HashMap contentReady(RewardVideoHelper helper) {
        return helper.application;
    }

    /**
     * Sets the flag and returns the value that was passed in.
     */
    public static boolean setLoadAd(RewardVideoHelper helper, boolean value) {
        helper.loadAd = value;
        return value;
    }

    /**
     * Static accessor for the log prefix.
     */
    public static String getBannerViews(RewardVideoHelper helper) {
        return helper.bannerViews;
    }

}
