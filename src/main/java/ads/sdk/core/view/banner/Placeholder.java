/*
 * Builds a banner ad view in one of two shapes chosen by the slot's layout type. Types 9, 10 and
 * 11 wrap the view supplied by bannerViews in a frame with an 18dp image button over its top-left
 * corner; every other type inflates an XML layout with text views, a call-to-action button and a
 * RatioFrameLayout media area. bindAdViews must run first because it records adStyle, builds the
 * views and wires clicks. applyTextLayout then sizes the banner through isTextLayoutApplied and
 * either hands over to the parent class or builds the AdViewHolder itself and starts a pulsing
 * animation on the call-to-action button. The media area is filled through fillMedia, and any
 * bitmap kept in adBitmap is recycled by close.
 */
package ads.sdk.core.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import ads.sdk.util.support.display.DisplayUtils;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.manager.PageBinder;
import app.image.loader.cache.disk.PlaceholderHolder;
import ads.sdk.util.support.log.Logger2;
import ads.shared.text.codec.pool.StringPool;
import ads.shared.text.codec.pool.StringPoolExt;

/**
 * 带关闭按钮的广告布局
 */
public class Placeholder extends app.ads.core.nativeview.widget.Placeholder {

    /**
     * Root child of this view: the inflated layout or a plain FrameLayout, depending on which
     * builder ran.
     */
    public ViewGroup adContainer;
    public ImageView closeButton;
    /**
     * Passed to setGGLogo once media is placed; set only by initViews, so it stays null for types
     * 9 to 11.
     */
    public LinearLayout getGgLogoLayout;
    public TextView titleView, descView, ctaButton;
    public RatioFrameLayout mediaView;
    /**
     * Bitmap this view owns and recycles in close: either a copy made in setImageViewParams or the
     * image delivered by the async loader in fillMedia.
     */
    public Bitmap adBitmap;
    /**
     * Copied from adSlots.getLayoutType in bindAdViews; the later methods branch on it, so they
     * rely on bindAdViews having run.
     */
    public int adStyle;
    /**
     * Holds a dp value inside isTextLayoutApplied and pixels after it returns; each call resets it
     * from the switch, so repeated calls do not convert it twice.
     */
    public int bannerHeight;

    public Placeholder(Context context, VideoAdView adSlot) {
        super(context, adSlot);
        StringPool.decode(new byte[]{}, 215);
    }

    @Override
    public void bindAdViews() {
        this.adStyle = adSlots.getLayoutType();
        // Types 9 to 11 get the framed view with only a corner button and no text or
        // call-to-action views, so ctaButton, titleView and descView stay null on that path.
        if (this.adStyle == 9 || this.adStyle == 10 || this.adStyle == 11) {
            this.initCloseButton();
        } else {
            this.initViews();
        }
        bindAd.add(this);
        this.initClicks();
    }

    @Override
    public String getAdTitle() {
        return StringPoolExt.decode(new byte[]{}, 44);
    }

    /**
     * Fills the inflated layout from bannerViews: the title text becomes the button label, the
     * description goes into titleView and the subtitle into descView.
     */
    public final void initViews() {
        // Inflated with no root and then added with match-parent params, so the layout's own root
        // params are replaced by these.
        this.adContainer = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.ere, null);
        this.addView(this.adContainer, new FrameLayout.LayoutParams(-1, -1));
        titleView = this.findViewById(R.id.f_w);
        descView = this.findViewById(R.id.ncf);
        closeButton = this.findViewById(R.id.iqf);
        getGgLogoLayout = this.findViewById(R.id.g9q);
        mediaView = this.findViewById(R.id.nqk);
        View linearLayout = this.findViewById(R.id.a68);

        // The holder builder is kept in displayCount; its media, logo and bottom-bar ids must
        // match views inside adContainer, since it is built from that container later.
        AdViewHolder.Builder adTracker = new AdViewHolder.Builder(adContainer);
        adTracker.setMediaId(R.id.nqk);
        adTracker.setLogoId(R.id.g9q);
        this.displayCount = adTracker;

        // Default button label, replaced only when bannerViews supplies a non-empty title.
        String actionText = StringPool.decode(new byte[]{}, 208);
        if (!TextUtils.isEmpty(bannerViews.getTitle())) {
            actionText = bannerViews.getTitle();
        }

        if (!TextUtils.isEmpty(bannerViews.getDescription())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bannerViews.getDescription());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bannerViews.getSubtitle())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(bannerViews.getSubtitle());
        } else {
            descView.setVisibility(View.GONE);
        }

        // Runs after the branch above, so titleView always ends up visible: with no description it
        // shows a pooled fallback text instead of being hidden.
        if (TextUtils.isEmpty(bannerViews.getDescription())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringPool.decode(new byte[]{}, 239));
        }

        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Type 4 uses the button with id zhu and stretches the a68 container to match its parent;
        // every other type uses te1 and wraps content.
        if (this.adStyle == 4) {
            ctaButton = this.findViewById(R.id.zhu);
            this.displayCount.setBottomBarId(R.id.zhu);
            layoutParams.width = -1;
        } else {
            ctaButton = this.findViewById(R.id.te1);
            this.displayCount.setBottomBarId(R.id.te1);
            layoutParams.width = -2;
        }
        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(actionText);
        linearLayout.setLayoutParams(layoutParams);
        String closeImage = adSlots.getImageUrl();
        // Only when the slot's image URL equals one pooled string does the button's layout params
        // get an extra ALIGN_PARENT_RIGHT rule; the params object is changed in place.
        if (!TextUtils.isEmpty(closeImage) && StringPoolExt.decode(new byte[]{}, 3).equals(closeImage)) {
            RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Builds the type 9 to 11 shape: the supplied ad view sits in a sub-frame offset by half the
     * button size, so an 18dp button at the top-left overlaps its corner by 9dp on each side.
     */
    public final void initCloseButton() {
        this.adContainer = new FrameLayout(this.getContext());
        this.addView(this.adContainer, new FrameLayout.LayoutParams(-1, -1));

        AdViewHolder.Builder adTracker = new AdViewHolder.Builder(adContainer);
        // No logo or bottom-bar id is set here; only the media id, which the sub-frame below
        // carries.
        adTracker.setMediaId(R.id.nqk);
        this.displayCount = adTracker;

        int closeSize = DisplayUtils.dp2px(this.getContext(), 18.0f);
        if (this.bannerViews.getView() != null) {
            View clickableView = this.bannerViews.getView();
            try {
                // Android refuses to add a view that already has a parent, so the supplied view is
                // detached from its old parent first; any failure is only printed and the add
                // still proceeds.
                if (clickableView.getParent() != null) {
                    ((ViewGroup) clickableView.getParent()).removeView(clickableView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }


            ViewGroup subContainer = new FrameLayout(getContext());
            // Given the same id passed to setMediaId above, so the built holder can find the media
            // frame.
            subContainer.setId(R.id.nqk);
            FrameLayout.LayoutParams subLp = new FrameLayout.LayoutParams(-1, -1);
            subLp.gravity = Gravity.TOP | Gravity.LEFT;
            subLp.topMargin = subLp.leftMargin = closeSize / 2;
            subContainer.addView(clickableView);

            adContainer.addView(subContainer, subLp);

        }

        // Added after the sub-frame, so it is drawn on top of the ad content.
        this.closeButton = new ImageView(this.getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(closeSize, closeSize);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        adContainer.addView(closeButton, lp);
    }

    /**
     * Runs after either builder; closeButton and ctaButton may be null depending on the path,
     * hence the checks.
     */
    public final void initClicks() {

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Placeholder.this.close();
                }
            });
        }
        // An empty listener still marks the whole banner clickable, so taps that no child handles
        // are consumed here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (this.ctaButton != null) {
            this.setDownloadListener(ctaButton);
        }
    }

    /**
     * The parent's close runs first; the bitmap is recycled only if not already recycled, then
     * dropped so a second close does nothing.
     */
    @Override
    public void close() {
        super.close();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    /**
     * Sets the banner height per type and returns whether the parent-class layout path should run.
     * Example: type 3 gives 3 description lines, 120dp and true; type 10 leaves descLine at 0, so
     * descView (null on that path) is never touched, gives 80dp and returns false.
     */
    @Override
    public boolean isTextLayoutApplied() {
        boolean adaptive = false;
        int descLine = 0;
        switch (adStyle) {
            case 1: {
                descLine = 2;
                bannerHeight = 80;
                adaptive = true;
                break;
            }
            case 2: {
                descLine = 2;
                bannerHeight = 100;
                adaptive = true;
                break;
            }
            case 3: {
                descLine = 3;
                bannerHeight = 120;
                adaptive = true;
                break;
            }
            case 4: {
                descLine = 3;
                bannerHeight = 150;
                adaptive = true;
                break;
            }
            case 9: {
                bannerHeight = 50;
                break;
            }
            case 10: {
                bannerHeight = 80;
                break;
            }
            case 11: {
                bannerHeight = 100;
                break;
            }
            // Any type not listed, including 0, gets one-line text and 50dp; it calls titleView,
            // which exists only on the inflated path, and that path covers every type except 9 to
            // 11.
            default: {
                descLine = 1;
                this.titleView.setLines(1);
                bannerHeight = 50;
                adaptive = true;

            }
        }
        if (descLine != 0) {
            this.descView.setLines(descLine);
        }
        bannerHeight = DisplayUtils.dp2px(this.getContext(), bannerHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        this.setLayoutParams(params);

        return adaptive;
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DisplayUtils.dp2px(getContext(), 4.0f);
        lp.gravity = Gravity.CENTER;
        fillMedia(this.mediaView, bannerViews.getCover());
        this.mediaView.addView(mediaView, lp);
        Logger2.logDebug(StringPool.decode(new byte[]{}, 127), StringPoolExt.decode(new byte[]{}, 198));
        this.setGGLogo(this.getGgLogoLayout);
    }

    @Override
    public void setImageViewParams(Bitmap ad_bm) {
        // The original bitmap goes into this new view, while a mutable RGB_565 copy is what
        // fillMedia draws and what close later recycles.
        ImageView imgview = new ImageView(this.getContext());
        imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgview.setImageBitmap(ad_bm);
        imgview.setId(R.id.r45);
        // The frame takes the bitmap's own aspect ratio; a 320 by 200 bitmap gives 1.6.
        float ratio = (float) ad_bm.getWidth() / (float) ad_bm.getHeight();
        this.mediaView.setRatio(ratio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.adBitmap = ad_bm.copy(Bitmap.Config.RGB_565, true);
        fillMedia(this.mediaView, this.adBitmap);
        this.mediaView.addView(imgview, lp);
        int childCount = this.mediaView.getChildCount();
        Logger2.logDebug(StringPool.decode(new byte[]{}, 82), StringPool.decode(new byte[]{}, 204) + childCount);
        this.setGGLogo(this.getGgLogoLayout);
    }

    /**
     * Stacks a CENTER_CROP image and a FIT_XY overlay drawable in the frame. With no bitmap it
     * falls back to loading getImageUrl asynchronously into an initially empty image view, or to a
     * plain background color when the URL is empty.
     */
    public final void fillMedia(RatioFrameLayout mediaFL, Bitmap bm) {
        if (bm != null) {
            Logger2.logDebug(StringPoolExt.decode(new byte[]{}, 246), StringPoolExt.decode(new byte[]{}, 152));

            final int v_width = bm.getWidth();
            final int v_height = bm.getHeight();
            final ImageView mediaView = createImageView(this.getContext(), bm);
            mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaFL.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView iconView = new ImageView(this.getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageResource(R.drawable.k77);
            mediaFL.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String path = getImageUrl();
            if (!TextUtils.isEmpty(path)) {
                Logger2.logDebug(StringPoolExt.decode(new byte[]{}, 22), StringPool.decode(new byte[]{}, 95));

                final ImageView mediaView = createImageView(this.getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mediaFL.addView(mediaView, lp);

                ImageView iconView = new ImageView(this.getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(R.drawable.k77);
                mediaFL.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(path, new PlaceholderHolder.Saver() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedImage) {
                        // The callback can arrive after the slot is gone; a null adSlots means the
                        // result is ignored.
                        if (adSlots == null) {
                            Logger2.logInfo(StringPool.decode(new byte[]{}, 14), StringPool.decode(new byte[]{}, 132));
                            return;
                        }
                        if (loadedImage == null) {
                            Logger2.logError(StringPoolExt.decode(new byte[]{}, 156), StringPoolExt.decode(new byte[]{}, 83));
                            mediaFL.setBackgroundColor(Color.parseColor(StringPoolExt.decode(new byte[]{}, 83)));
                            return;
                        }
                        Logger2.logError(StringPool.decode(new byte[]{}, 30), StringPool.decode(new byte[]{}, 47));
                        // The loaded image is stored in adBitmap so close will recycle it.
                        adBitmap = loadedImage;
                        mediaView.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onFailure(String imageUrl, String failedReason) {
                        if (adSlots == null) {
                            Logger2.logInfo(StringPool.decode(new byte[]{}, 116), StringPool.decode(new byte[]{}, 149));
                            return;
                        }
                        Logger2.logError(StringPool.decode(new byte[]{}, 236), StringPoolExt.decode(new byte[]{}, 154) + failedReason);
                        // A failed load leaves the empty image view and overlay in place and only
                        // colors the frame's background.
                        mediaFL.setBackgroundColor(Color.parseColor(StringPool.decode(new byte[]{}, 151)));
                    }
                });
            } else {
                Logger2.logDebug(StringPoolExt.decode(new byte[]{}, 18), StringPool.decode(new byte[]{}, 96));
                mediaFL.setBackgroundColor(Color.parseColor(StringPool.decode(new byte[]{}, 217)));
            }
        }
        Logger2.logError(StringPoolExt.decode(new byte[]{}, 15), StringPool.decode(new byte[]{}, 100));
    }

    @Override
    public void applyTextLayout(PageBinder listener) {
        // A view that already has a parent is not laid out again; the attempt is logged and
        // reported through adSlots.track instead.
        if (this.getParent() != null) {
            Logger2.logInfo(StringPoolExt.decode(new byte[]{}, 46), StringPoolExt.decode(new byte[]{}, 24) + this);
            adSlots.track(StringPool.decode(new byte[]{}, 189), StringPool.decode(new byte[]{}, 202), "", "");
            return;
        }

        // Sizing happens here as a side effect; for types 9 to 11 the return is false, so the
        // holder is built from displayCount and setTitle is called directly.
        boolean needLoadImage = this.isTextLayoutApplied();
        if (needLoadImage) {
            super.applyTextLayout(listener);
        } else {
            visible = true;
            if (displayCount != null) {
                this.setAdSlot(this.displayCount.build());
            }
            this.setTitle(listener, getAdTitle());
        }
    }

    @Override
    public void setTitle(PageBinder listener, String adSlotId) {
        super.setTitle(listener, adSlotId);
        if (this.ctaButton == null) {
            return;
        }
        // Each of two pooled properties of the button goes 1.0 to 0.8 and back to 1.0 over 1000 ms
        // and repeats without end; the set is kept in the inherited animator field.
        AnimatorSet btSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.ctaButton, StringPool.decode(new byte[]{}, 186), 1.0f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.ctaButton, StringPoolExt.decode(new byte[]{}, 178), 1.0f, 0.8f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        btSet.setDuration(1000);
        btSet.play(scaleX).with(scaleY);
        this.animator = btSet;
        btSet.start();
    }

}
