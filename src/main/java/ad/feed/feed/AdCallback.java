/*
 * Shows a splash ad through MMAdSplash inside a full-screen FrameLayout and forwards the ad's
 * lifecycle events to an AdSlot, or to AdSlot.report keyed by slotId when no slot is set. init or
 * start store the slot and call loadSplash, which picks an activity, builds the config and
 * container, attaches the container and loads the ad with a listener. Skip, dismiss and error each
 * end in finish, which records and releases the slot, or reports a close, and then detaches the
 * container. Every load shares the fields of the single instance, so a new load replaces the
 * previous container and slotId.
 */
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

/**
 * getInstance creates the shared instance on its first call and returns it afterwards; the
 * anonymous listener reads its fields through the static accessors at the end.
 */
public class AdCallback {

    /**
     * Prepended to every log message written by loadSplash and its listener.
     */
    public String logPrefix = StringDecoder.decode(new byte[]{}, 123);
    /**
     * Built anew on each load that finds an activity; finish removes it from its parent.
     */
    public FrameLayout container;
    public static AdCallback instance;
    /**
     * Set by init or start; when it is null, every event goes to AdSlot.report instead.
     */
    public AdSlot slot;
    /**
     * Assigned only after an activity is found, so the failure report on the no-activity path
     * carries the id of an earlier load, or null on the first one.
     */
    public String slotId;

    public static AdCallback getInstance() {
        if (instance == null) {
            instance = new AdCallback();
        }
        return instance;
    }

    /**
     * foregroundOverlay decides both where the activity comes from and where the container is
     * attached.
     */
    public final void loadSplash(String slotId, AdContext foregroundOverlay) {
        Activity activity = null;
        if (foregroundOverlay != null) {
            activity = foregroundOverlay.getActivity();
        } else {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }
        // Without an activity nothing is loaded; the failure is reported and finish runs at once.
        if (activity == null) {
            if (slot != null) {
                slot.onFail(TextDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 222), "", "");
            } else {
                AdSlot.report(StringDecoder.decode(new byte[]{}, 137), AdSlot.Event.FAIL, this.slotId);
            }
            finish();
            return;
        } else {
            this.slotId = slotId;
            String string = logPrefix + TextDecoder.decode(new byte[]{}, 220) + slotId;
            Logger2.i(StringDecoder.decode(new byte[]{}, 30), string);
            MMAdSplash splashAd = new MMAdSplash(activity, slotId);
            // Requests a 1080 by 1920 image, allows deeplinks and sets 6000 as the splash timeout.
            MMAdConfig mMAdConfig = new MMAdConfig();
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.supportDeeplink = true;
            mMAdConfig.splashAdTimeOut = 6000;
            mMAdConfig.setSplashActivity(activity);
            container = new FrameLayout(activity);
            // If attaching throws, the trace is printed and the load still goes ahead, but
            // setSplashContainer and sloganColor are skipped because they come after the attach.
            try {
                if (foregroundOverlay != null) {
                    foregroundOverlay.attach(container, StringDecoder.decode(new byte[]{}, 150));
                } else {
                    // With no overlay, the splash layout from ActivityTracker fills the container
                    // as a backdrop; -1 is MATCH_PARENT in both directions.
                    View overlay_splash = ViewFactory.getInstance().createView(ActivityTracker.getInstance().getSplashLayout(), false);
                    if (overlay_splash != null) {
                        container.addView(overlay_splash, new FrameLayout.LayoutParams(-1, -1));
                    }
                    AdManager.getInstance().getOverlay(TextDecoder.decode(new byte[]{}, 59)).addView(container, new ViewGroup.LayoutParams(-1, -1));
                }
                mMAdConfig.setSplashContainer(container);
                mMAdConfig.sloganColor = 0xFFFFFFFF;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            String string2 = logPrefix + TextDecoder.decode(new byte[]{}, 77);
            Logger2.w(StringDecoder.decode(new byte[]{}, 218), string2);
            splashAd.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    String string = logPrefixOf(AdCallback.this) + StringDecoder.decode(new byte[]{}, 96);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 163), string);
                    if (slotOf(AdCallback.this) != null) {
                        slotOf(AdCallback.this).onClick();
                    } else {
                        AdSlot.report(StringDecoder.decode(new byte[]{}, 128), AdSlot.Event.CLICK, slotIdOf(AdCallback.this));
                    }
                }

                @Override
                public void onAdShow() {
                    String string = logPrefixOf(AdCallback.this) + TextDecoder.decode(new byte[]{}, 76);
                    Logger2.w(StringDecoder.decode(new byte[]{}, 79), string);
                    if (slotOf(AdCallback.this) != null) {
                        slotOf(AdCallback.this).onShow();
                        slotOf(AdCallback.this).onExpose();
                    } else {
                        AdSlot.report(TextDecoder.decode(new byte[]{}, 248), AdSlot.Event.SHOW, slotIdOf(AdCallback.this));
                        AdSlot.report(TextDecoder.decode(new byte[]{}, 33), AdSlot.Event.EXPOSE, slotIdOf(AdCallback.this));
                    }
                }

                @Override
                public void onAdSkip() {
                    String string = logPrefixOf(AdCallback.this) + StringDecoder.decode(new byte[]{}, 241);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 210), string);
                    if (slotOf(AdCallback.this) != null) {
                        slotOf(AdCallback.this).onClose();
                    }
                    finish(AdCallback.this);
                }

                @Override
                public void onAdDismissed() {
                    String string = logPrefixOf(AdCallback.this) + StringDecoder.decode(new byte[]{}, 250);
                    Logger2.w(TextDecoder.decode(new byte[]{}, 230), string);
                    if (slotOf(AdCallback.this) != null) {
                        slotOf(AdCallback.this).onClose();
                    }
                    finish(AdCallback.this);
                }

                @Override
                public void onError(MMAdError mMAdError) {
                    String string = logPrefixOf(AdCallback.this) + StringDecoder.decode(new byte[]{}, 240) + mMAdError.errorCode + StringDecoder.decode(new byte[]{}, 143) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 179)
                            + mMAdError.errorMessage;
                    Logger2.w(StringDecoder.decode(new byte[]{}, 87), string);
                    if (slotOf(AdCallback.this) != null) {
                        slotOf(AdCallback.this).onFail(StringDecoder.decode(new byte[]{}, 172),
                                "", String.valueOf(mMAdError.errorCode), StringDecoder.decode(new byte[]{}, 225) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 158) + mMAdError.errorMessage);
                    } else {
                        AdSlot.report(StringDecoder.decode(new byte[]{}, 88), AdSlot.Event.FAIL, slotIdOf(AdCallback.this));
                    }
                    finish(AdCallback.this);
                }
            });
        }
    }

    // Ends the splash: releases the slot (or reports the close) and removes the container.
    public final void finish() {
        // The slot's tag goes into AdHistory before the slot is released.
        if (slot != null) {
            AdHistory.getInstance().record(slot.getTag());
            slot.release();
        } else {
            AdSlot.report(TextDecoder.decode(new byte[]{}, 229), AdSlot.Event.CLOSE, slotId);
        }
        ViewUtils.removeFromParent(container);
    }

    /**
     * Without an overlay, loadSplash takes the activity from ActivityTracker and attaches the
     * container to the AdManager overlay.
     */
    public void init(AdSlot slot) {
        this.slot = slot;
        loadSplash(slot.getSlotId(), null);
    }

    public void start(AdSlot slot, AdContext foregroundOverlay) {
        this.slot = slot;
        loadSplash(slot.getSlotId(), foregroundOverlay);
    }

    public void preload(AdSlot slot) {}

    /**
     * These accessors give the listener access to the shared fields of the instance that started
     * the load.
     */
    public static AdSlot slotOf(AdCallback adCallback) {
        return adCallback.slot;
    }

    public static String slotIdOf(AdCallback adCallback) {
        return adCallback.slotId;
    }

    public static String logPrefixOf(AdCallback adCallback) {
        return adCallback.logPrefix;
    }

    public static void finish(AdCallback adCallback) {
        adCallback.finish();
    }
}
