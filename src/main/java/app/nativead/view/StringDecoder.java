/*
 * Loads and shows mediation banner ads, keeping each one's loader, container and pending callback
 * in three SparseArrays keyed by the callback's id. requestBanner posts fetchBanner after a delay.
 * fetchBanner builds a bottom-anchored container, starts the load and records the loader and
 * container under the id. A successful load passes the first returned ad to showBanner, whose
 * listener relays clicks, shows, render failures and dismissals back to the callback. initSession
 * should run before fetchBanner, because adSession feeds the width calculation. clearCache and
 * releaseBanner detach containers through ViewUtils and drop their map entries.
 */
package app.nativead.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ads.config.bootstrap.ui.DimensionUtil;
import app.ads.config.bootstrap.ui.ViewUtils;
import app.ads.config.bootstrap.util.DeviceHelper;
import app.config.bootstrap.IntPair;
import app.ads.config.bootstrap.util.Logger2;
import app.config.bootstrap.MainThreadUtils;
import ad.lifecycle.AppContext;
import app.ads.core.manager.AdCallbackBase;
import app.ads.manager.PageBinder;
import app.text.encoding.core.decoder.StringDecoderB;
import app.text.encoding.core.decoder.TextDecoder;

public class StringDecoder {
    /** Map: callback id -> MMAdBanner */
    public SparseArray<MMAdBanner> cacheStore = new SparseArray<>();

    /** Map: callback id -> FrameLayout */
    public SparseArray<FrameLayout> adItems = new SparseArray<>();

    /** Map: callback id -> tracker */
    public SparseArray<AdCallbackBase> tracker = new SparseArray<>();

    /**
     * Set by initSession to the first value of the pair from DeviceHelper.router, capped at its
     * second value, and passed to DimensionUtil.getScreenWidth.
     */
    public int adSession;
    /**
     * Delay argument for MainThreadUtils.postDelayed2 in requestBanner; it stays 0 unless changed
     * from outside.
     */
    public int router = 0;

    /**
     * Clears every cached loader and container first, then files the callback in tracker under its
     * id and dismisses it.
     */
    public void trackAd(AdCallbackBase callback) {
        clearCache();

        // A null callback still triggers the clearCache call above before returning.
        if (callback == null)
            return;

        MMAdBanner mAdBanner = cacheStore.get(callback.getId());
        if (mAdBanner != null) {
            cacheStore.remove(callback.getId());
        }
        tracker.put(callback.getId(), callback);

        callback.dismiss();
    }

    /**
     * The varargs are never read and the result is always true; the work is the clamp, e.g. a pair
     * of (400, 360) gives adSession 360, while (320, 360) gives 320.
     */
    public boolean initSession(String... params) {
        IntPair widthRange = DeviceHelper.router(AppContext.getInstance().getApplication());
        adSession = widthRange.getFirst();
        int max = widthRange.getSecond();
        if (adSession > max) {
            adSession = max;
        }
        return true;
    }

    /**
     * Each listener event forwards to the same callback that requested the load.
     */
    public final void showBanner(final AdCallbackBase callback, MMBannerAd mBannerAd) {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger2.log(StringDecoderB.decode(new byte[]{}, 226), StringDecoderB.decode(new byte[]{}, 151));
                callback.onClick();
            }

            @Override
            public void onAdShow() {
                callback.onShowStart();

                // trackAd re-puts an existing key, so tracker's size does not change during this
                // loop; only entries whose callback id matches the shown one are dismissed.
                for (int index = 0; index < tracker.size(); index++) {
                    int key = tracker.keyAt(index);
                    AdCallbackBase callbackLocalBanner = tracker.get(key);
                    if (callbackLocalBanner.getId() == callback.getId()) {
                        String format = StringDecoderB.decode(new byte[]{}, 53) + key;
                        Logger2.log(StringDecoderB.decode(new byte[]{}, 246), format);
                        trackAd(callbackLocalBanner);
                    }
                }
                // Entries for other ids are dropped here without being dismissed.
                tracker.clear();
                callback.onShowEnd();
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Logger2.error(StringDecoderB.decode(new byte[]{}, 45), TextDecoder.decode(new byte[]{}, 100));

                // The numeric render error code is sent as a string, and the callback is then
                // dismissed.
                callback.report(StringDecoderB.decode(new byte[]{}, 64), "", ""+code, message);
                callback.dismiss();
            }

            @Override
            public void onAdDismissed() {
                Logger2.log(StringDecoderB.decode(new byte[]{}, 0), StringDecoderB.decode(new byte[]{}, 237));

                callback.dismiss();
            }
        });
    }

    public void display(AdCallbackBase callback) {
        callback.display();
    }

    /**
     * Keys come from cacheStore only, so a container in adItems without a loader under the same id
     * is left in place.
     */
    public void clearCache() {
        // Walk backwards so removals do not shift the entries still to be visited
        for (int index = cacheStore.size() - 1; index >= 0; index--) {
            int key = cacheStore.keyAt(index);
            cacheStore.remove(key);

            FrameLayout adItem = adItems.get(key);
            if (adItem == null) {
                continue;
            }
            ViewUtils.removeView(adItem);
            adItems.remove(key);
        }
    }

    /**
     * The fetch is always posted through MainThreadUtils rather than run inline, even when router
     * is 0.
     */
    public void requestBanner(final AdCallbackBase callback, final PageBinder binder) {
        Logger2.log(TextDecoder.decode(new byte[]{}, 127), StringDecoderB.decode(new byte[]{}, 61));

        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                fetchBanner(callback, binder);
            }
        }, router);
    }

    /**
     * Removes a single id from all three maps; any exception, such as the NullPointerException
     * from a null callback, is swallowed.
     */
    public void releaseBanner(AdCallbackBase callback) {
        try {
            int key = callback.getId();
            cacheStore.remove(key);

            FrameLayout adItem = adItems.get(key);
            if (adItem != null) {
                ViewUtils.removeView(adItem);
                adItems.remove(key);
            }

            tracker.remove(key);
        } catch (Exception ignored) {
        }
    }

    public void fetchBanner(final AdCallbackBase callback, PageBinder binder) {
        Activity activity = binder.getActivity();
        // Without an activity, a failure is reported and nothing is created or cached.
        if (activity == null) {
            Logger2.error(StringDecoderB.decode(new byte[]{}, 67), TextDecoder.decode(new byte[]{}, 247));
            callback.report(StringDecoderB.decode(new byte[]{}, 144), StringDecoderB.decode(new byte[]{}, 99), "", "");
            return;
        }

        Logger2.log(StringDecoderB.decode(new byte[]{}, 27), TextDecoder.decode(new byte[]{}, 110));

        MMAdConfig adConfig = new MMAdConfig();

        // The container matches the parent width, wraps its height and sits bottom-centre before
        // it is handed to binder.bindText.
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -2);
        lp2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(lp2);
        binder.bindText(frameLayout, StringDecoderB.decode(new byte[]{}, 221));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;

        int screenWidth = DimensionUtil.getScreenWidth(activity, adSession);
        // The first assignment sets both sides to the screen width; the next line then sets the
        // height to a 54:360 ratio with integer division, e.g. width 1080 gives height 162.
        adConfig.viewHeight = adConfig.viewWidth = screenWidth;
        adConfig.viewHeight = adConfig.viewWidth * 54/360;

        adConfig.setBannerContainer(frameLayout);
        adConfig.setBannerActivity(activity);

        final MMAdBanner mBannerAd = new MMAdBanner(activity, callback.getSlotId());
        // onCreate is called on the new loader before load.
        mBannerAd.onCreate();
        mBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {

                // markLoaded runs first, and the ad is shown only if the callback's state is
                // LOADED afterwards; any other state is reported instead.
                callback.markLoaded();

                if (callback.getState() == AdCallbackBase.LOADED) {

                    // Only the first ad in the list is shown; a null or empty list is reported as
                    // a failure.
                    if (ads!=null && ads.size()>0) {
                        Logger2.log(TextDecoder.decode(new byte[]{}, 170), TextDecoder.decode(new byte[]{}, 216));
                        showBanner(callback, ads.get(0));
                    } else {
                        Logger2.error(TextDecoder.decode(new byte[]{}, 110), StringDecoderB.decode(new byte[]{}, 237));
                        callback.report(StringDecoderB.decode(new byte[]{}, 232), TextDecoder.decode(new byte[]{}, 199), "", "");
                    }
                } else {
                    callback.report(StringDecoderB.decode(new byte[]{}, 164), StringDecoderB.decode(new byte[]{}, 196), "", "");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // The log line and the report both carry the internal code, the external code and
                // the message.
                String logContent = StringDecoderB.decode(new byte[]{}, 4) + mmAdError.errorCode
                        + StringDecoderB.decode(new byte[]{}, 96) + mmAdError.externalErrorCode
                        + StringDecoderB.decode(new byte[]{}, 144) + mmAdError.errorMessage;
                Logger2.error(TextDecoder.decode(new byte[]{}, 80), logContent);
                callback.report(TextDecoder.decode(new byte[]{}, 60), "",
                        ""+mmAdError.errorCode, StringDecoderB.decode(new byte[]{}, 67) + mmAdError.externalErrorCode
                        + TextDecoder.decode(new byte[]{}, 105) + mmAdError.errorMessage);
            }
        });

        // Stored right after load is called, so clearCache or releaseBanner can reach this loader
        // before any listener fires; an earlier entry with the same id is replaced without being
        // detached.
        cacheStore.put(callback.getId(), mBannerAd);
        adItems.put(callback.getId(), frameLayout);
    }
}
