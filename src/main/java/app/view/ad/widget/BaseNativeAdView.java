/*
 * Abstract FrameLayout base for native ad views, where subclasses supply the layout binding and
 * content setters. The constructor stores the VideoAdView and, only when it has a controller,
 * keeps that controller in adSlots and calls bindAdViews. setAdInfo hands the ad to the subclass
 * text layout only when a controller exists and the view has no parent. close runs reset(1), which
 * tears down the animation and children, then notifies the listener, dismisses or reports and
 * destroys the controller, and releases the video view.
 */
package app.view.ad.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.loader.text.decode.StringDecoder;
import app.core.loader.text.decode.TextDecoder;
import ad.plugin.loader.AdSlot;
import app.ad.video.AdViewHolder;
import app.ad.video.HttpResponse;
import app.ad.video.VideoAdView;
import app.ads.common.util.ui.ViewHelper;
import app.ads.manager.PageBinder;
import app.ads.nativead.view.AdCloseListener;
import app.sdk.base.util.log.Logger2;

public abstract class BaseNativeAdView extends FrameLayout implements AdCloseListener {

    public HttpResponse startPulseAnimation;
    public List<AdSlot> loadAd;
    public VideoAdView bannerViews;
    public Animator animator;
    public boolean visible;
    public AdSlot adSlots;
    public List<View> bindAd = new ArrayList<>();
    public List<VideoAdView> application;
    public Bitmap requestCount;
    public AdViewHolder.Builder displayCount;

    /**
     * Passes null attributes and default style 0; adContext may be null, in which case nothing is
     * bound.
     */
    public BaseNativeAdView(@NonNull Context context, VideoAdView adContext) {
        this(context, null, adContext);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdView adContext) {
        this(context, attrs, 0, adContext);
    }

    /**
     * bindAdViews runs inside this constructor, before any subclass constructor body, so subclass
     * fields set there are not yet assigned when it is called.
     */
    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdView adContext) {
        super(context, attrs, defStyleAttr);
        this.bannerViews = adContext;
        if (adContext != null && adContext.getController() != null) {
            this.bannerViews = adContext;
            adSlots = adContext.getController();
            bindAdViews();
        }
    }

    /**
     * 绑定广告布局
     */
    public abstract void bindAdViews();

    public abstract void setAdResources(PageBinder ad);

    public abstract void setImageViewParams(Bitmap imageViewParams);

    public abstract void setMediaViewParams(View mediaView);

    public abstract boolean isTextLayoutApplied();

    public abstract void applyTextLayout(PageBinder ad);

    public abstract void setTitle(PageBinder ad, String title);

    public abstract void setAdSlot(AdViewHolder nativeAd);

    public abstract String getAdTitle();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(HttpResponse listener) {
        // The stored listener receives onClose() during reset(1) and is cleared right after.
        this.startPulseAnimation = listener;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void setAdInfo(PageBinder ad) {
        // Without a controller there is nothing to show, so the call is only logged.
        if (adSlots == null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 48), TextDecoder.decode(new byte[]{}, 42));
            return;
        }
        // A view already attached to a parent is not laid out again; the attempt is logged and
        // tracked through the controller instead.
        if (getParent() != null) {
            Logger2.i(TextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 132) + this);
            adSlots.track(TextDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 8), "", "");
            return;
        }
        // Only an unattached view with a controller reaches the subclass text layout.
        applyTextLayout(ad);
    }

    @Override
    public void close() {
        reset(1);
    }

    /**
     * Releases the animation and child views; with status 1 also closes and releases the ad.
     */
    public void reset(int status) {
        // Each teardown stage has its own try, so an exception is logged and later stages still
        // run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 246), e);
        }
        try {
            removeAllViews();
            ViewHelper.detach(this);
            bindAd.clear();
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 155), e);
        }
        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (requestCount != null && !requestCount.isRecycled()) {
            requestCount = null;
        }
        // With any other status, teardown stops here, leaving the listener, controller and video
        // view in place.
        if (status == 1) {
            try {
                if (startPulseAnimation != null) {
                    startPulseAnimation.onClose();
                }
                if (adSlots != null) {
                    // A controller of type -1 is not dismissed; instead it sends three reports
                    // (primary, secondary, tertiary) built from its own strings and report data.
                    // Either way destroy() follows.
                    if (adSlots.getType() != -1) {
                        adSlots.onDismissed();
                    } else {
                        AdSlot.report(adSlots.getString(StringDecoder.decode(new byte[]{}, 12)), AdSlot.ReportEvent.PRIMARY, adSlots.getReportData());
                        AdSlot.report(adSlots.getString(TextDecoder.decode(new byte[]{}, 218)), AdSlot.ReportEvent.SECONDARY, adSlots.getReportData());
                        AdSlot.report(adSlots.getString(StringDecoder.decode(new byte[]{}, 37)), AdSlot.ReportEvent.TERTIARY, adSlots.getReportData());
                    }
                    adSlots.destroy();
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 37), e);
            }
            try {
                // After release the references are nulled, so a second reset(1) finds every field
                // null and skips these calls.
                if (bannerViews != null) {
                    bannerViews.release();
                    bannerViews = null;
                }
                startPulseAnimation = null;
                displayCount = null;
                adSlots = null;
            } catch (Exception e) {
                Logger2.e(TextDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 85), e);
            }
        }
    }
}
