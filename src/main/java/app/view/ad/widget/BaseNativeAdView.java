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
import app.sdk.ads.model.AdAsset;
import ad.plugin.loader.AdSlot;
import ad.plugin.loader.AdContext;
import app.view.ad.widget.ViewHolder;
import app.sdk.base.util.log.Logger2;
import app.sdk.base.util.view.ViewUtils;

public abstract class BaseNativeAdView extends FrameLayout implements ClassLookup {

    public AdEvent startPulseAnimation;
    public List<AdSlot> loadAd;
    public AdContext bannerViews;
    public Animator animator;
    public boolean visible;
    public AdSlot adSlots;
    public List<View> bindAd = new ArrayList<>();
    public List<AdContext> application;
    public Bitmap requestCount;
    public ClassLookup.Handler displayCount;

    public BaseNativeAdView(@NonNull Context context, AdContext adContext) {
        this(context, null, adContext);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdContext adContext) {
        this(context, attrs, 0, adContext);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdContext adContext) {
        super(context, attrs, defStyleAttr);
        this.bannerViews = adContext;
        if (adContext != null && adContext.getAsset() != null) {
            this.bannerViews = adContext;
            adSlots = adContext.getAsset();
            bindAdViews();
        }
    }

    /**
     * 绑定广告布局
     */
    public abstract void bindAdViews();

    public abstract void setAdResources(AdAsset ad);

    public abstract void setImageViewParams(Bitmap imageViewParams);

    public abstract void setMediaViewParams(View mediaView);

    public abstract boolean isTextLayoutApplied();

    public abstract void applyTextLayout(AdAsset ad);

    public abstract void setTitle(AdAsset ad, String title);

    public abstract void setAdSlot(ViewHolder nativeAd);

    public abstract String getAdTitle();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(AdEvent listener) {
        this.startPulseAnimation = listener;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onAdAsset(AdAsset ad) {
        if (adSlots == null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 48), TextDecoder.decode(new byte[]{}, 42));
            return;
        }
        if (getParent() != null) {
            Logger2.i(TextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 132) + this);
            adSlots.show(TextDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 8), "", "");
            return;
        }
        applyTextLayout(ad);
    }

    @Override
    public void onRelease() {
        reset(1);
    }

    /**
     * Releases the animation and child views; with status 1 also closes and releases the ad.
     */
    public void reset(int status) {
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
            ViewUtils.release(this);
            bindAd.clear();
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 155), e);
        }
        if (requestCount != null && !requestCount.isRecycled()) {
            requestCount = null;
        }
        if (status == 1) {
            try {
                if (startPulseAnimation != null) {
                    startPulseAnimation.onClose();
                }
                if (adSlots != null) {
                    if (adSlots.getType() != -1) {
                        adSlots.dismiss();
                    } else {
                        AdSlot.open(adSlots.getTitle(StringDecoder.decode(new byte[]{}, 12)), AdSlot.Event.adCallback, adSlots.getUrl());
                        AdSlot.open(adSlots.getTitle(TextDecoder.decode(new byte[]{}, 218)), AdSlot.Event.adEvent, adSlots.getUrl());
                        AdSlot.open(adSlots.getTitle(StringDecoder.decode(new byte[]{}, 37)), AdSlot.Event.adInfo, adSlots.getUrl());
                    }
                    adSlots.destroy();
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 37), e);
            }
            try {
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
