/*
 * Loads, shows and disposes of full-screen interstitial ads from the mediation SDK, one per ad
 * slot. loadAd builds an orientation-sized config for the current activity and, on success, stores
 * the loaded ad in a map keyed by slot id. showAd later takes that stored ad, attaches an
 * interaction listener that reports display, clicks, render failures and closing back to the slot,
 * and then shows it. Render failure and close remove the ad from the map and destroy it, as do
 * destroyAd and, for destruction only, release.
 */
package app.nativead.view;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.ads.manager.AdConfig;
import app.ads.manager.AdSlot;
import app.ads.manager.PageBinder;
import app.core.config.bootstrap.Logger2;
import app.config.bootstrap.MainThreadUtils;
import ad.lifecycle.AppContext;
import app.settings.config.OrientationHelper;
import app.util.text.codec.strings.ByteDecoder;
import app.util.text.codec.strings.StringDecoder;

public class ActivityLifecycleDelegate {
    /**
     * Shared by every slot. showAd resets it to false before each show and onAdShown sets it to
     * true; onAdClosed reads it to decide whether the show counts as completed.
     */
    public boolean adShown;
    /**
     * Holds loaded ads keyed by slot id. Entries are added only on a successful load and removed
     * by destroyAd, a render failure or a close.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    /**
     * Returns nothing; the result reaches the slot asynchronously through the load listener as
     * markLoaded plus notifyListeners, or as reportFailure.
     */
    public void loadAd(final AdSlot adSlot) {
        Logger2.log(ByteDecoder.decode(new byte[]{}, 208),
                ByteDecoder.decode(new byte[]{}, 128) + adSlot.getSlotId());

        final Activity currentActivity = AppContext.getInstance().getCurrentActivity();
        // Without a current activity the slot is failed at once and no SDK request is made.
        if (currentActivity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 11),
                    ByteDecoder.decode(new byte[]{}, 120));

            adSlot.fail(StringDecoder.decode(new byte[]{}, 226),
                    ByteDecoder.decode(new byte[]{}, 49),
                    "", "");
            return;
        }

        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.setInsertActivity(currentActivity);

        // orientation value 0 selects the horizontal layout
        boolean isHorizontal = OrientationHelper.getInstance().getOrientation() == 0;

        // For example, orientation 0 gives 1920 wide by 1080 high for both image and view; any
        // other value swaps the two to 1080 by 1920.
        if (isHorizontal) {
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        } else {
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }

        // The ad object is built on the Application context and the slot's code id, while the
        // activity reaches the SDK only through the config.
        MMAdFullScreenInterstitial advert = new MMAdFullScreenInterstitial(
                AppContext.getInstance().getApplication(),
                adSlot.getCodeId());

        // onCreate is called on the new ad object before load is requested.
        advert.onCreate();
        advert.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 34),
                        ByteDecoder.decode(new byte[]{}, 64) + adSlot.getSlotId());
                // The ad is stored before the slot is marked and its listeners notified, so a
                // showAd triggered by those listeners already finds it in the map.
                ads.put(adSlot.getSlotId(), ad);
                adSlot.markLoaded();
                adSlot.notifyListeners();

            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 1),
                        StringDecoder.decode(new byte[]{}, 225)
                                + error.errorCode
                                + StringDecoder.decode(new byte[]{}, 176)
                                + error.toString()
                                + ByteDecoder.decode(new byte[]{}, 9)
                                + error.errorMessage);
                // A load error goes to reportFailure, not fail, passing the numeric error code and
                // a detail string built from the external error code and message; nothing is
                // stored in the map.
                adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 66),
                        "", "" + error.errorCode,
                        ByteDecoder.decode(new byte[]{}, 60) + error.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 197) + error.errorMessage);
            }


        });
    }

    /**
     * Removes and destroys the slot's ad. Any exception, including the one thrown when no ad is
     * stored for the slot, is swallowed so the caller carries on.
     */
    public void destroyAd(AdSlot adSlot) {
        try {
            int slotId = adSlot.getSlotId();
            MMFullScreenInterstitialAd ad = ads.get(slotId);

            ads.remove(slotId);
            ad.onDestroy();

        } catch (Exception ignored) {

        }
    }

    public void showAd(final AdSlot adSlot, final PageBinder binder) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 123),
                StringDecoder.decode(new byte[]{}, 20) + adSlot.getSlotId());

        final MMFullScreenInterstitialAd ad = ads.get(adSlot.getSlotId());

        Activity activity = binder.getActivity();
        // A missing activity fails the slot and returns before any listener is attached.
        if (activity == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 35),
                    ByteDecoder.decode(new byte[]{}, 140));

            adSlot.fail(ByteDecoder.decode(new byte[]{}, 108),
                    StringDecoder.decode(new byte[]{}, 35),
                    "", "");
            return;
        }

        // An ad is absent when no load has succeeded for this slot or it was already removed by a
        // render failure, close or destroyAd.
        if (null == ad || null == binder.getActivity()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 70));
            adSlot.fail(StringDecoder.decode(new byte[]{}, 94),
                    ByteDecoder.decode(new byte[]{}, 244), "", "");
            return;
        }

        // Reset so that a close without a preceding onAdShown does not call completeShow.
        adShown = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 46),
                        ByteDecoder.decode(new byte[]{}, 17) + adSlot.getSlotId());
                adShown = true;
                adSlot.markShown();
            }


            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 233),
                        ByteDecoder.decode(new byte[]{}, 142));
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 38),
                        ByteDecoder.decode(new byte[]{}, 89));
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 58),
                        ByteDecoder.decode(new byte[]{}, 164)
                                + code
                                + ByteDecoder.decode(new byte[]{}, 130)
                                + message);

                // The ad is dropped and destroyed, so a later showAd for this slot fails until it
                // is loaded again.
                adSlot.fail(ByteDecoder.decode(new byte[]{}, 231),
                        "", code + "", message);
                ads.remove(adSlot.getSlotId());
                mmFullScreenInterstitialAd.onDestroy();
            }


            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 160),
                        ByteDecoder.decode(new byte[]{}, 160));

                adSlot.recordClick();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 237),
                        StringDecoder.decode(new byte[]{}, 18));
                // completeShow runs only after a confirmed display, but close, removal and
                // destruction run on every close.
                if (adShown) {
                    adSlot.completeShow();
                }
                adSlot.close();
                ads.remove(adSlot.getSlotId());
                mmFullScreenInterstitialAd.onDestroy();
            }
        });

        // The show is posted with a 500 ms delay, and the activity is read from the binder again
        // when the runnable runs rather than reusing the one checked above.
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                ad.showAd(binder.getActivity());
            }
        }, 500L);
    }

    /**
     * Returns true for any names, including none.
     */
    public boolean isEnabled(String... names) {
        return true;
    }

    /**
     * A null slot is ignored. Otherwise the slot is closed, its stored ad is destroyed if present,
     * and its key is removed from AdConfig.
     */
    public void release(AdSlot adSlot) {
        if (null != adSlot) {
            adSlot.close();
            MMFullScreenInterstitialAd ad = ads.get(adSlot.getSlotId());

            if (null != ad) {
                ad.onDestroy();
            }

            AdConfig.getInstance().remove(adSlot.getKey());
        }
    }
}
