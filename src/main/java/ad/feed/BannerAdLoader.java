/*
 * Loads and shows banner ads through the mediation SDK for ad slots, keeping per-slot state in
 * four SparseArrays keyed by the slot id. requestAd schedules loadBanner on the main handler;
 * loadBanner builds a bottom-anchored container, starts an MMAdBanner load and records the loader
 * and container. A successful load hands the first returned ad to showBanner, which records it
 * and, once displayed, passes cached slots with the same id to cacheSlot. releaseBanners and
 * removeBanner tear down loaders, displayed ads and containers by that id, and bannerWidthDp stays
 * 0 until init runs.
 */
package ad.feed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.common.strings.StringDecoder;
import ad.common.strings.TextDecoder;
import ad.plugin.app.ActivityHolder;
import ad.plugin.loader.AdManagerHolder;
import ad.plugin.loader.AdSdkConfig;
import ad.plugin.loader.Logger2;
import ad.plugin.loader.MainHandler;
import ad.plugin.slot.ActivityTracker;
import ad.plugin.loader.AdSlot;
import ad.plugin.ui.DisplayUtils;
import ad.plugin.ui.ViewUtils;

public class BannerAdLoader {
    /**
     * Set by init to the config's ad count capped at its max count, then passed to
     * DisplayUtils.getWidth to size the banner view.
     */
    public int bannerWidthDp;
    /**
     * Delay in milliseconds before requestAd runs loadBanner; 0 posts it with no extra delay.
     */
    public int loadDelay = 0;
    /**
     * All four maps share the slot id as key: the loader per slot, its container view, slots held
     * by cacheSlot, and the ad shown by showBanner.
     */
    public SparseArray<MMAdBanner> bannerLoaders = new SparseArray<>();
    public SparseArray<FrameLayout> bannerLayouts = new SparseArray<>();
    public SparseArray<AdSlot> adSlots = new SparseArray<>();
    public SparseArray<MMBannerAd> bannerAds = new SparseArray<>();

    /**
     * Returns the map itself, so changes made by the caller act on this loader's cache.
     */
    public static SparseArray getAdSlots(BannerAdLoader loader) {
        return loader.adSlots;
    }

    public void handleSlot(AdSlot slot) {
        slot.onSlotHandled();
    }

    /**
     * Caps the ad count at the max count, e.g. a count of 5 with a max of 3 leaves 3; always
     * returns true.
     */
    public boolean init(String... s) {
        AdSdkConfig adSdkConfig = AdManagerHolder.getConfig(ActivityHolder.getActivity().getApplication());
        bannerWidthDp = adSdkConfig.getAdCount();
        int maxCount = adSdkConfig.getMaxCount();
        if (bannerWidthDp > maxCount) {
            bannerWidthDp = maxCount;
        }
        return true;
    }

    public void requestAd(AdSlot bannerViews, ActivityTracker tracker) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 43));

        // Posting runs loadBanner through the main handler, where it creates and attaches views.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(bannerViews, tracker);
            }
        }, loadDelay);
    }

    public final void showBanner(AdSlot bannerViews,
                                 MMBannerAd loadAds) {
        // Recorded before show so destroyBanner can later find and destroy this ad by slot id.
        bannerAds.put(bannerViews.getId(), loadAds);
        loadAds.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                bannerViews.onShown();
                // 遍历缓存，回收与当前广告位相同的旧广告
                for (int i = 0; i < adSlots.size(); i++) {
                    int key = adSlots.keyAt(i);
                    AdSlot adSlot = adSlots.get(key);
                    if (adSlot.getId() == bannerViews.getId()) {
                        String message = StringDecoder.decode(new byte[]{}, 145) + key;
                        Logger2.log(StringDecoder.decode(new byte[]{}, 29), message);
                        cacheSlot(adSlot);
                    }
                }
                // Emptied after the loop, so no cached slot is kept once a show succeeds.
                adSlots.clear();
                bannerViews.onShowComplete();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 209), TextDecoder.decode(new byte[]{}, 41));
                bannerViews.report(TextDecoder.decode(new byte[]{}, 229), "", i + "", s);
                // A render failure is reported first and then ends the slot the same way a
                // dismissal does.
                bannerViews.onDismissed();
            }

            @Override
            public void onAdClicked() {
                Logger2.log(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 86));
                bannerViews.onClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger2.log(StringDecoder.decode(new byte[]{}, 78), TextDecoder.decode(new byte[]{}, 134));
                bannerViews.onDismissed();
            }
        });

    }

    public void loadBanner(AdSlot bannerViews,
                           ActivityTracker tracker) {
        Activity activity = tracker.getActivity();
        // Without an activity there is nothing to attach a container to, so the failure is
        // reported and nothing is stored for this slot.
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 232));
            bannerViews.report(TextDecoder.decode(new byte[]{}, 69), TextDecoder.decode(new byte[]{}, 210), "", "");
            return;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 175));

        // 1. 初始化广告配置对象
        MMAdConfig adConfig = new MMAdConfig();
        // 2. 创建 ViewContainer
        FrameLayout viewGroupContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The container spans the full width and sits centered at the bottom of the tracker's
        // layout.
        bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        viewGroupContainer.setLayoutParams(bannerLayoutParams);
        tracker.addView(viewGroupContainer, StringDecoder.decode(new byte[]{}, 38));

        // 3. 设置广告参数
        adConfig.supportDeeplink = true; // 该广告支持 deeplink
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // 3.1 设置banner宽高，单位px，高度为宽的15%
        adConfig.viewWidth = DisplayUtils.getWidth(activity, this.bannerWidthDp);
        // Height is 54/360 (15%) of the width with integer division, e.g. 1080 px wide gives 162
        // px and 1000 px gives 150 px.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;

        adConfig.setBannerContainer(viewGroupContainer);
        adConfig.setBannerActivity(activity);
        MMAdBanner mmAdBanner = new MMAdBanner(activity, bannerViews.getBannerId());
        mmAdBanner.onCreate();
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String errorLog = TextDecoder.decode(new byte[]{}, 240) + mmAdError.errorCode +
                        TextDecoder.decode(new byte[]{}, 251) + mmAdError.externalErrorCode + TextDecoder.decode(new byte[]{}, 114) + mmAdError.errorMessage;
                Logger2.logError(StringDecoder.decode(new byte[]{}, 199), errorLog);
                bannerViews.report(TextDecoder.decode(new byte[]{}, 107), "", mmAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 9) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 188) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> loadAds) {
                bannerViews.onLoadStart();

                // Ads that arrive while the slot is not in STATUS_LOADING are reported and dropped
                // instead of shown.
                if (bannerViews.getStatus() == AdSlot.STATUS_LOADING) {
                    // A null or empty list counts as a load failure and is reported without
                    // showing anything.
                    if (loadAds == null || loadAds.size() <= 0) {
                        Logger2.logError(TextDecoder.decode(new byte[]{}, 224), TextDecoder.decode(new byte[]{}, 40));
                        bannerViews.report(StringDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 165), "", "");
                        return;
                    }
                    Logger2.log(TextDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 187));
                    // Only the first returned ad is shown; any others in the list are left alone.
                    loadAd(BannerAdLoader.this,  bannerViews, loadAds.get(0));
                } else {
                    bannerViews.report(StringDecoder.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 96), "", "");
                }
            }
        });

        // 将广告对象缓存
        bannerLoaders.put(bannerViews.getId(), mmAdBanner);
        // The container is kept under the slot id so teardown can pass it to ViewUtils.removeView.
        bannerLayouts.put(bannerViews.getId(), viewGroupContainer);
    }

    /**
     * Static forwarder to showBanner, called from the load callback with the outer instance.
     */
    public static void loadAd(BannerAdLoader adReader, AdSlot bannerViews, MMBannerAd ad) {
        adReader.showBanner(bannerViews, ad);
    }

    public void cacheSlot(AdSlot bannerViews) {
        // Releases every loaded banner, not only this slot's, and does so even when the slot is
        // null.
        releaseBanners();
        if (bannerViews == null) {
            return;
        }
        MMAdBanner mmAdBanner = bannerLoaders.get(bannerViews.getId());
        if (mmAdBanner != null) {
            // 添加入缓存前，先释放老广告
            bannerLoaders.remove(bannerViews.getId());
        }
        // 添加入缓存
        adSlots.put(bannerViews.getId(), bannerViews);
        // The cached slot is told it was dismissed right after it is stored.
        bannerViews.onDismissed();
    }

    public void releaseBanners() {
        // 从后往前遍历，删除元素时不会跳过后面的广告
        for (int i = bannerLoaders.size() - 1; i >= 0; i--) {
            int key = bannerLoaders.keyAt(i);
            bannerLoaders.remove(key);
            // Destroys the shown ad for this key, then detaches and forgets its container if one
            // was stored.
            destroyBanner(key);
            FrameLayout frameLayout = bannerLayouts.get(key);
            if (frameLayout != null) {
                ViewUtils.removeView(frameLayout);
                bannerLayouts.remove(key);
            }
        }
    }

    /**
     * Does nothing when no ad was shown for this id.
     */
    private void destroyBanner(int id) {
        MMBannerAd bannerAd = bannerAds.get(id);
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAds.remove(id);
        }
    }

    public void removeBanner(AdSlot bannerViews) {
        // Any exception, such as from a null slot, is swallowed, and removals already done stay
        // done.
        try {
            int id = bannerViews.getId();
            // 缓存中移除
            bannerLoaders.remove(id);
            destroyBanner(id);
            FrameLayout frameLayout = bannerLayouts.get(id);
            if (frameLayout != null) {
                ViewUtils.removeView(frameLayout);
                bannerLayouts.remove(id);
            }
            // Unlike releaseBanners, this also drops the slot from the cache.
            adSlots.remove(id);
        } catch (Exception e) {
            // ignore
        }
    }
}
