package ad.feed.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.common.common.feed.feed.StringDecoder;
import ad.common.common.feed.feed.TextDecoder;
import ad.sdk.common.common.feed.ActivityTracker;
import ad.sdk.common.common.ui.ViewFactory;
import ad.sdk.common.feed.log.Logger2;
import ad.sdk.common.feed.sdk.ViewUtils;
import ad.plugin.loader.AdContext;
import ad.sdk.feed.common.AdHistory;
import ad.sdk.feed.common.AdManager;
import ad.plugin.loader.AdSlot;

public class AdCallback {

    public String bannerViews = StringDecoder.decode(new byte[]{}, 123);
    public FrameLayout loadAd;
    public static AdCallback requestCount;
    public AdSlot application;
    public String adSlots;

    public static AdCallback getInstance() {
        if (requestCount == null) {
            requestCount = new AdCallback();
        }
        return requestCount;
    }

    public final void requestCount(String slotId, AdContext foregroundOverlay) {
        Activity activity = null;
        if (foregroundOverlay != null) {
            activity = foregroundOverlay.getActivity();
        } else {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }
        if (activity == null) {
            if (application != null) {
                application.onFail(TextDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 222), "", "");
            } else {
                AdSlot.report(StringDecoder.decode(new byte[]{}, 137), AdSlot.Event.FAIL, adSlots);
            }
            showAd();
            return;
        } else {
            adSlots = slotId;
            String string = bannerViews + TextDecoder.decode(new byte[]{}, 220) + adSlots;
            Logger2.i(StringDecoder.decode(new byte[]{}, 30), string);
            MMAdSplash splashAd = new MMAdSplash(activity, adSlots);
            MMAdConfig mMAdConfig = new MMAdConfig();
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.supportDeeplink = true;
            mMAdConfig.splashAdTimeOut = 6000;
            mMAdConfig.setSplashActivity(activity);
            loadAd = new FrameLayout(activity);
            try {
                if (foregroundOverlay != null) {
                    foregroundOverlay.attach(loadAd, StringDecoder.decode(new byte[]{}, 150));
                } else {
                    View overlay_splash = ViewFactory.getInstance().createView(ActivityTracker.getInstance().getSplashLayout(), false);
                    if (overlay_splash != null) {
                        loadAd.addView(overlay_splash, new FrameLayout.LayoutParams(-1, -1));
                    }
                    AdManager.getInstance().getOverlay(TextDecoder.decode(new byte[]{}, 59)).addView(loadAd, new ViewGroup.LayoutParams(-1, -1));
                }
                mMAdConfig.setSplashContainer(loadAd);
                mMAdConfig.sloganColor = 0xFFFFFFFF;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            String string2 = bannerViews + TextDecoder.decode(new byte[]{}, 77);
            Logger2.w(StringDecoder.decode(new byte[]{}, 218), string2);
            splashAd.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    String string = callback(AdCallback.this) + StringDecoder.decode(new byte[]{}, 96);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 163), string);
                    if (pendingRequests(AdCallback.this) != null) {
                        pendingRequests(AdCallback.this).onClick();
                    } else {
                        AdSlot.report(StringDecoder.decode(new byte[]{}, 128), AdSlot.Event.CLICK, moreGameAction(AdCallback.this));
                    }
                }

                @Override
                public void onAdShow() {
                    String string = callback(AdCallback.this) + TextDecoder.decode(new byte[]{}, 76);
                    Logger2.w(StringDecoder.decode(new byte[]{}, 79), string);
                    if (pendingRequests(AdCallback.this) != null) {
                        pendingRequests(AdCallback.this).onShow();
                        pendingRequests(AdCallback.this).onExpose();
                    } else {
                        AdSlot.report(TextDecoder.decode(new byte[]{}, 248), AdSlot.Event.SHOW, moreGameAction(AdCallback.this));
                        AdSlot.report(TextDecoder.decode(new byte[]{}, 33), AdSlot.Event.EXPOSE, moreGameAction(AdCallback.this));
                    }
                }

                @Override
                public void onAdSkip() {
                    String string = callback(AdCallback.this) + StringDecoder.decode(new byte[]{}, 241);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 210), string);
                    if (pendingRequests(AdCallback.this) != null) {
                        pendingRequests(AdCallback.this).onClose();
                    }
                    certificationCallback(AdCallback.this);
                }

                @Override
                public void onAdDismissed() {
                    String string = callback(AdCallback.this) + StringDecoder.decode(new byte[]{}, 250);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 230), string);
                    if (pendingRequests(AdCallback.this) != null) {
                        pendingRequests(AdCallback.this).onClose();
                    }
                    certificationCallback(AdCallback.this);
                }

                @Override
                public void onError(MMAdError mMAdError) {
                    String string = callback(AdCallback.this) + StringDecoder.decode(new byte[]{}, 240) + mMAdError.errorCode + StringDecoder.decode(new byte[]{}, 143) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 179)
                            + mMAdError.errorMessage;
                    Logger2.w(StringDecoder.decode(new byte[]{}, 87), string);
                    if (pendingRequests(AdCallback.this) != null) {
                        pendingRequests(AdCallback.this).onFail(StringDecoder.decode(new byte[]{}, 172),
                                "", String.valueOf(mMAdError.errorCode), StringDecoder.decode(new byte[]{}, 225) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 158) + mMAdError.errorMessage);
                    } else {
                        AdSlot.report(StringDecoder.decode(new byte[]{}, 88), AdSlot.Event.FAIL, moreGameAction(AdCallback.this));
                    }
                    certificationCallback(AdCallback.this);
                }
            });
        }
    }

    // Ends the splash: releases the slot (or reports the close) and removes the container.
    public final void showAd() {
        if (application != null) {
            AdHistory.getInstance().record(application.getTag());
            application.release();
        } else {
            AdSlot.report(TextDecoder.decode(new byte[]{}, 229), AdSlot.Event.CLOSE, adSlots);
        }
        ViewUtils.removeFromParent(loadAd);
    }

    public void init(AdSlot slot) {
        application = slot;
        requestCount(slot.getSlotId(), null);
    }

    public void start(AdSlot slot, AdContext foregroundOverlay) {
        application = slot;
        requestCount(slot.getSlotId(), foregroundOverlay);
    }

    public void preload(AdSlot slot) {}

    public static AdSlot pendingRequests(AdCallback adCallback) {
        return adCallback.application;
    }

    public static String moreGameAction(AdCallback adCallback) {
        return adCallback.adSlots;
    }

    public static String callback(AdCallback adCallback) {
        return adCallback.bannerViews;
    }

    public static void certificationCallback(AdCallback adCallback) {
        adCallback.showAd();
    }
}
