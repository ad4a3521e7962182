/*
 * Loads and shows a full-screen splash ad through the mediation SDK's splash class, sending each
 * lifecycle event either to an attached AdController or, when none is attached, to static
 * AdController.report calls tagged with the stored placement id. attachController stores the
 * controller and starts loadSplash with the controller's placement id. loadSplash picks an
 * activity, builds a FrameLayout container, places it through a PageBinder or into a host view
 * from AdManager, and loads the ad with a listener. A missing activity, a dismiss, a skip or an
 * error each end in showSplash, which finishes the controller and releases the container. One
 * shared instance keeps the controller, placement id and container between calls.
 */
package ads.nativead.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.ads.manager.AdConfig;
import ads.core.manager.api.AdController;
import ads.core.manager.api.AdManager;
import app.ads.manager.PageBinder;
import ads.core.common.support.log.Logger2;
import ads.core.common.support.view.ViewHelper;
import ad.lifecycle.AppContext;
import app.settings.config.OrientationHelper;
import ads.util.codec.string.impl.StringDecoder;
import ads.util.codec.string.impl.TextDecoder;

public class AdCallback2 {
    /**
     * Created lazily by getInstance, so every caller of that accessor shares the controller,
     * placement id and container fields.
     */
    public static AdCallback2 instance;

    public AdController controller;

    public String placementId;
    public FrameLayout container;

    public static AdCallback2 getInstance() {
        if (instance == null) {
            instance = new AdCallback2();
        }
        return instance;
    }

    public void attachController(AdController controller) {
        this.controller = controller;
        // A null binder makes loadSplash use the app-wide activity and add the container to a host
        // view itself.
        loadSplash(controller.getPlacementId(), null);
    }

    public void attachController(AdController controller, PageBinder uiBinder) {
        this.controller = controller;
        loadSplash(controller.getPlacementId(), uiBinder);
    }

    public void releaseController(AdController controller) {
    }

    // Ends the splash: notifies the controller (or reports without one) and releases the container.
    public final void showSplash() {
        if (this.controller != null) {
            AdConfig.getInstance().setSlotId(this.controller.getSlotId());
            this.controller.finish();
        } else {
            AdController.report(StringDecoder.decode(new byte[]{}, 172), AdController.Event.CLOSE, this.placementId);
        }
        // Runs on both branches, so the container is released whether or not a controller was
        // attached.
        ViewHelper.release(container);
    }

    public String logPrefix = StringDecoder.decode(new byte[]{}, 148);

    public final void loadSplash(String id, PageBinder uiBinder) {
        Activity targetActivity = null;
        if (uiBinder != null) {
            targetActivity = uiBinder.getActivity();
        } else {
            targetActivity = AppContext.getInstance().getActivity();
        }

        // Without an activity no splash can be built. The failure is reported and showSplash still
        // runs, releasing whatever the container field holds at that point, which is null on a
        // first call.
        if (targetActivity == null) {
            if (this.controller != null) {
                this.controller.onAdError(TextDecoder.decode(new byte[]{}, 175), TextDecoder.decode(new byte[]{}, 63), "", "");
            } else {
                AdController.report(StringDecoder.decode(new byte[]{}, 239), AdController.Event.FAIL, this.placementId);
            }
            showSplash();
            return;
        }
        // The placement id is stored only after an activity is found, so a report made on an early
        // failure uses the previous value.
        this.placementId = id;

        String msg = logPrefix + StringDecoder.decode(new byte[]{}, 63) + this.placementId;
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 165), msg);

        final MMAdSplash splashAd = new MMAdSplash(targetActivity, this.placementId);
        MMAdConfig adConfig = new MMAdConfig();
        // The requested image is 1080 wide by 1920 high, a portrait full-screen frame, and the SDK
        // gives up after 6000 ms.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(targetActivity);
        adConfig.supportDeeplink = true;

        // A new container is made on each load and overwrites the field, so showSplash releases
        // only the latest one.
        container = new FrameLayout(targetActivity);

        try {
            // With a binder, placing the container is left to it. Otherwise a view from
            // OrientationHelper fills the container (-1, -1 are MATCH_PARENT), and the container
            // is added to a host view looked up in AdManager.
            if (uiBinder != null) {
                uiBinder.bindText(container, StringDecoder.decode(new byte[]{}, 149));
            } else {
                View passView = OrientationHelper.getInstance().createView(AppContext.getInstance().getContext(), false);
                if (passView != null) {
                    container.addView(passView, new FrameLayout.LayoutParams(-1, -1));
                }

                AdManager.getInstance().getContainer(TextDecoder.decode(new byte[]{}, 23)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }

            adConfig.setSplashContainer(container);
            // -1 is the ARGB int for opaque white.
            adConfig.sloganColor = -1;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        msg = logPrefix + StringDecoder.decode(new byte[]{}, 117);
        Logger2.logEvent(StringDecoder.decode(new byte[]{}, 251), msg);
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String msg = logPrefix + TextDecoder.decode(new byte[]{}, 234);
                Logger2.logEvent(StringDecoder.decode(new byte[]{}, 145), msg);
                if (controller != null) {
                    controller.onAdClicked();
                } else {
                    AdController.report(StringDecoder.decode(new byte[]{}, 12), AdController.Event.CLICK, placementId);
                }
            }

            @Override
            public void onAdDismissed() {
                String msg = logPrefix + TextDecoder.decode(new byte[]{}, 80);
                Logger2.logEvent(StringDecoder.decode(new byte[]{}, 102), msg);
                // Dismiss and skip are handled the same way: the controller is told the ad closed,
                // then showSplash finishes it and releases the container.
                if (controller != null) {
                    controller.onAdClosed();
                }
                showSplash();
            }

            @Override
            public void onAdShow() {
                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 55);
                Logger2.logEvent(StringDecoder.decode(new byte[]{}, 117), msg);
                if (controller != null) {
                    // markShown runs before onAdShown. Without a controller, both a show event and
                    // an impression event are reported.
                    controller.markShown();
                    controller.onAdShown();
                } else {
                    AdController.report(StringDecoder.decode(new byte[]{}, 139), AdController.Event.SHOW, placementId);
                    AdController.report(TextDecoder.decode(new byte[]{}, 103), AdController.Event.IMPRESSION, placementId);
                }
            }

            @Override
            public void onAdSkip() {
                String msg = logPrefix + TextDecoder.decode(new byte[]{}, 224);
                Logger2.logEvent(StringDecoder.decode(new byte[]{}, 118), msg);
                if (controller != null) {
                    controller.onAdClosed();
                }
                showSplash();
            }

            @Override
            public void onError(MMAdError error) {
                String msg = logPrefix + TextDecoder.decode(new byte[]{}, 220) + error.errorCode + TextDecoder.decode(new byte[]{}, 43) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 149) + error.errorMessage;
                Logger2.logEvent(StringDecoder.decode(new byte[]{}, 26), msg);
                if (controller != null) {
                    // The SDK error code goes in the third argument, and the external code and
                    // message are joined into the fourth.
                    controller.onAdError(TextDecoder.decode(new byte[]{}, 242), "", String.valueOf(error.errorCode), StringDecoder.decode(new byte[]{}, 78) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 67) + error.errorMessage);
                } else {
                    AdController.report(StringDecoder.decode(new byte[]{}, 37), AdController.Event.FAIL, placementId);
                }
                // Every error ends in showSplash, just as a dismiss or a skip does.
                showSplash();
            }
        });
    }
}
