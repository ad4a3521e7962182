/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keeping one loaded ad
 * per slot id. load builds an MMAdConfig sized to the display orientation, requests an ad, and on
 * success stores it in bannerViews under the slot's id and tells the slot it is ready. show later
 * takes that stored ad, attaches a listener that reports clicks, shows, render failures and closes
 * back to the slot, and displays it half a second later through MainHandler. Closing or a render
 * failure removes the entry and destroys the ad; destroy and removeAd clear ads on demand.
 */
package ad.feed;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.TextDecoder;
import ad.plugin.loader.AdContext;
import sdk.core.ads.slot.AdRegistry;
import ad.plugin.loader.AdSlot;
import ad.lifecycle.AppContext;
import sdk.core.base.platform.display.DisplayConfig;
import sdk.core.base.util.log.Logger2;
import sdk.core.base.util.log.MainHandler;

public class InterstitialAdManager {

    /**
     * Set to false before each show and to true in onAdShown, so onAdClosed refreshes the slot
     * only when the ad actually appeared. It is a single field shared by every slot this manager
     * handles.
     */
    public boolean adShown;
    /**
     * Loaded ads keyed by AdSlot.getId(). Entries are added by load's success callback and removed
     * by onAdClosed, onAdRenderFail and removeAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> bannerViews = new SparseArray<MMFullScreenInterstitialAd>();

    /**
     * Ignores its arguments and always returns true.
     */
    public boolean isEnabled(String... requiredPrefs) {
        return true;
    }

    public void show(final AdSlot adSlot, final AdContext context) {
        String s = StringDecoder.decode(new byte[]{}, 152) + adSlot.getId();
        Logger2.log(TextDecoder.decode(new byte[]{}, 49), s);
        final MMFullScreenInterstitialAd ad = bannerViews.get(adSlot.getId());
        // Nothing can be displayed without an activity, so the slot gets an error and the method
        // returns before the stored ad is touched.
        if (context.getActivity() == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 100),
                    StringDecoder.decode(new byte[]{}, 60));
            adSlot.reportError(StringDecoder.decode(new byte[]{}, 153), TextDecoder.decode(new byte[]{}, 89), "", "");
            return;
        }
        // The else branch covers the case where no ad was stored for this id, for example when
        // load has not succeeded yet.
        if (ad != null && context.getActivity() != null) {
            // Cleared here so that a close arriving without an earlier onAdShown does not trigger
            // refresh.
            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 90),
                            TextDecoder.decode(new byte[]{}, 228));
                    adSlot.markClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    Logger2.log(TextDecoder.decode(new byte[]{}, 43),
                            StringDecoder.decode(new byte[]{}, 227));
                    // refresh runs only after a real show, while reset, removal and onDestroy run
                    // on every close.
                    if (adShown) {
                        adSlot.refresh();
                    }
                    adSlot.reset();
                    // The entry is removed before onDestroy, so a later show for this id reports
                    // an error through the else branch instead of reusing a destroyed ad.
                    bannerViews.remove(adSlot.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    String errorMsg = TextDecoder.decode(new byte[]{}, 24) + errorCode + TextDecoder.decode(new byte[]{}, 216) + errorMessage;
                    Logger2.log(StringDecoder.decode(new byte[]{}, 213), errorMsg);
                    // The error code is passed as text, so a code of 4001 becomes "4001".
                    adSlot.reportError(TextDecoder.decode(new byte[]{}, 18), "", "" + errorCode, errorMessage);
                    bannerViews.remove(adSlot.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    String shownMsg = StringDecoder.decode(new byte[]{}, 116) + adSlot.getId();
                    Logger2.log(TextDecoder.decode(new byte[]{}, 41), shownMsg);
                    adShown = true;
                    adSlot.markShown();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 181),
                            StringDecoder.decode(new byte[]{}, 124));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 215),
                            StringDecoder.decode(new byte[]{}, 17));
                }
            });
            // showAd is posted with a 500 ms delay. The activity is read again when the runnable
            // runs rather than when it is posted.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(context.getActivity());
                }
            }, 500L);

        } else {
            Logger2.log(StringDecoder.decode(new byte[]{}, 235),
                    StringDecoder.decode(new byte[]{}, 44));
            adSlot.reportError(TextDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 158), "", "");
        }
    }

    public void load(final AdSlot adSlot) {
        String s = TextDecoder.decode(new byte[]{}, 161) + adSlot.getId();
        Logger2.log(TextDecoder.decode(new byte[]{}, 158), s);
        // load needs the current activity for setInsertActivity. Without one, it reports an error
        // and requests nothing.
        final Activity activity = AppContext.getInstance()
                .getActivity();
        if (activity == null) {
            Logger2.warn(TextDecoder.decode(new byte[]{}, 132),
                    TextDecoder.decode(new byte[]{}, 236));
            adSlot.reportError(TextDecoder.decode(new byte[]{}, 14),
                    StringDecoder.decode(new byte[]{}, 94), "", "");
            return;
        }
        final MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);

        // An orientation of 0 is treated as landscape and gets horizontal video with a 1920x1080
        // image and view size. Any other value gives vertical video at 1080x1920.
        final boolean horizontal = DisplayConfig.getInstance()
                .getOrientation() == 0;
        if (horizontal) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }

        // Built with the application context and the slot's posId. onCreate is called before load.
        MMAdFullScreenInterstitial mFullScreenInterstitial = new MMAdFullScreenInterstitial(AppContext.getInstance()
                .getApplication(), adSlot.getPosId());
        mFullScreenInterstitial.onCreate();
        mFullScreenInterstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmInterstitialAd) {
                String loadedMsg = StringDecoder.decode(new byte[]{}, 91) + adSlot.getId();
                Logger2.log(StringDecoder.decode(new byte[]{}, 93), loadedMsg);
                // Storing the ad under the slot id is what lets show find it later. A second
                // successful load for the same id replaces the earlier entry.
                bannerViews.put(adSlot.getId(), mmInterstitialAd);
                adSlot.markLoaded();
                adSlot.notifyReady();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String message = TextDecoder.decode(new byte[]{}, 0) + error.errorCode +
                        StringDecoder.decode(new byte[]{}, 144) +
                        error.toString() +
                        TextDecoder.decode(new byte[]{}, 55) +
                        error.errorMessage;
                Logger2.log(StringDecoder.decode(new byte[]{}, 98), message);
                // The error code is passed as text, and the detail string joins externalErrorCode
                // with errorMessage.
                adSlot.reportLoadError(TextDecoder.decode(new byte[]{}, 134), "", "" + error.errorCode,
                        TextDecoder.decode(new byte[]{}, 12) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 207) + error.errorMessage);
            }
        });

    }

    /**
     * Resets the slot, destroys the stored ad if there is one, and releases the slot's ad id in
     * AdRegistry. A null slot is ignored.
     */
    public void destroy(AdSlot AdInfo) {
        if (AdInfo != null) {
            AdInfo.reset();
            MMFullScreenInterstitialAd ad = bannerViews.get(AdInfo.getId());
            if (ad != null) ad.onDestroy();
            AdRegistry.getInstance()
                    .release(AdInfo.getAdId());
        }
    }

    public void removeAd(AdSlot AdInfo) {
        // Any exception is caught and ignored. This includes the null returned by get when no ad
        // is stored for the id, in which case the remove has already run and only onDestroy is
        // skipped.
        try {
            int index = AdInfo.getId();
            MMFullScreenInterstitialAd ad = bannerViews.get(index);
            bannerViews.remove(index);
            ad.onDestroy();
        } catch (Exception e) {}
    }

}
