/*
 * Builds a banner ad view on top of Placeholder. bindAdViews runs first: it inflates one of two
 * layouts chosen by the ad's message type, finds the title, subtitle, description, media and close
 * views, and registers the clickable ones in bindAd. The media container, a RatioFrameLayout, is
 * then filled with either a still image (setImageViewParams) or a native video view
 * (setMediaViewParams), and setImage supplies the cover from a bitmap, an asynchronously loaded
 * URL or a plain color. setTitle shows the close control after a delay and starts a looping pulse,
 * and close recycles the bitmap held in ctaButton.
 */
package app.view.ad.widget.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.core.nativeview.widget.Placeholder;
import app.ads.manager.PageBinder;
import app.ads.util.common.tools.Logger2;
import app.image.loader.cache.disk.PlaceholderHolder;
import app.support.util.text.codec.StringDecoder;
import app.support.util.text.codec.TextDecoder;

public class AdManagerHolder extends Placeholder {

    /**
     * Root view of the inflated layout, looked up in initCloseButton; the layout listener and the
     * button animation search inside it.
     */
    public View descView;
    /**
     * Horizontal row created in code and given the logo id; the media setters add it above the
     * media, anchored bottom-right, and pass it to setGGLogo.
     */
    public LinearLayout adStyle;
    /**
     * Close control: hidden in bindAdViews, shown by setTitle, and a tap on it calls close().
     */
    public ImageView titleView;

    public RatioFrameLayout ratioLayout;
    /**
     * Holds the ad title text despite its name; it turns INVISIBLE, keeping its space, when the ad
     * has no title.
     */
    public TextView closeButton;

    public TextView mediaView;

    /**
     * Bitmap owned by this holder, either the RGB_565 copy made in setImageViewParams or a cover
     * loaded from a URL; close() recycles it and sets it to null.
     */
    public Bitmap ctaButton;

    public TextView adContainer;

    /**
     * Layout resource id chosen by initCloseButton.
     */
    public int adBitmap;

    /**
     * Message type actually in use, always 16 or 17 once initCloseButton has run; insertSeparator
     * checks it.
     */
    public int initCloseButton;

    public AdManagerHolder(@NonNull Context context, @NonNull VideoAdView adWidgetConfig) {
        super(context, adWidgetConfig);
    }


    /**
     * Needs bindAdViews to have run, since it uses ratioLayout and adStyle. Views are added in
     * stacking order: setImage's cover first, then the centered image, then the logo row, so the
     * row is drawn on top.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.r45);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy uses 2 bytes per pixel and has no alpha. If the copy succeeds it
        // is non-null, so setImage takes its bitmap branch rather than loading a URL.
        ctaButton = bitmap.copy(Bitmap.Config.RGB_565, true);
        setImage(ratioLayout, ctaButton);


        ratioLayout.addView(imageView,layoutParams);

        FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioLayout.addView(adStyle,layoutParams2);
        setGGLogo(adStyle);
    }

    @Override
    public void setMediaViewParams(View nativeVideoView) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The 1.6 ratio is applied before any child is added, so the cover and the video are
        // measured against it.
        ratioLayout.setRatio(1.6f);
        Logger2.info(TextDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 78) + 1.6f);

        setImage(ratioLayout,bannerViews.getCover());

        // A ConstraintLayout is added without explicit params, so it keeps its own; any other view
        // is stretched to fill the container and centered.
        if (nativeVideoView instanceof ConstraintLayout) {
            ratioLayout.addView(nativeVideoView);
        } else {
            ratioLayout.addView(nativeVideoView,layoutParams);
        }
        FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioLayout.addView(adStyle,layoutParams2);
        setGGLogo(adStyle);
    }

    /**
     * Makes the holder fill its parent, centered, and reports true in every case.
     */
    @Override
    public boolean isTextLayoutApplied() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    // 设置监听器
    private void setViewListener(TextView button) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bannerViews.setListener(new VideoAdView.AdItem() {

        });

        // Keeps growing the inner view until it is at least as wide and as tall as descView, then
        // removes itself. Example: descView 720x200 and child 700x200 gives the child 720x200 on
        // this pass, and on the next pass the listener is removed. The cast requires descView's
        // layout params to be FrameLayout.LayoutParams.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getDescView().getLayoutParams();
                int width = getDescView().getWidth();
                int height = getDescView().getHeight();

                View view = getDescView().findViewById(R.id.zhk);
                int width1 = view.getWidth();
                int height1 = view.getHeight();

                if (width1 < width || height1 < height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                } else {
                    getDescView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void setTitle(PageBinder adAssetView, String s) {
        super.setTitle(adAssetView, s);
        // A positive delay posts the reveal on a Handler bound to the calling thread's Looper.
        // Zero or a negative value shows the control at once.
        final int closeDelay = getDelay(adSlots);
        if (closeDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleView.setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        View view = descView.findViewById(R.id.btn_layout);
        // Two property animations run together on the button layout. Each goes from 1.0 to 0.8 and
        // back over 1000 ms, and a repeat count of -1 repeats it forever; the set is kept in
        // animator so it can be reached later.
        AnimatorSet animatorSET = new AnimatorSet();
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 82), 1.0f, 0.8f, 1.0f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, TextDecoder.decode(new byte[]{}, 62), 1.0f, 0.8f, 1.0f);
        objectAnimatorScaleX.setRepeatCount(-1);
        objectAnimatorScaleY.setRepeatCount(-1);
        animatorSET.setDuration(1000);
        animatorSET.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animator = animatorSET;
        animatorSET.start();
    }

    /**
     * Picks one of three cover sources. With a bitmap, it stacks an image view of it under a
     * stretched drawable overlay. With no bitmap but a non-empty image URL, it adds an empty image
     * view and the overlay now and fills the image when loading finishes. Otherwise it sets only a
     * background color.
     */
    public final void setImage(RatioFrameLayout ratioLayout,Bitmap bitmap) {
        String updateTimeUrl;
        if (bitmap != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ratioLayout.addView(createImageView(getContext(),bitmap),layoutParams);

            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.k77);
            ratioLayout.addView(imageView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!TextUtils.isEmpty(updateTimeUrl = getImageUrl())) {
            ImageView imageView2 = createImageView(getContext(),null);
            ratioLayout.addView(imageView2,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView3 = new ImageView(getContext());
            imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView3.setImageResource(R.drawable.k77);
            ratioLayout.addView(imageView3,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PlaceholderHolder.Saver callBack = new PlaceholderHolder.Saver() {
                @Override
                public void onSuccess(String str, Bitmap bitmap3) {
                    // Drops the result if adSlots has become null by the time the load returns.
                    if (AdManagerHolder.this.adSlots == null) {
                        Logger2.warn(StringDecoder.decode(new byte[]{}, 128), TextDecoder.decode(new byte[]{}, 22));
                        return;
                    }
                    // A load that succeeds with no bitmap is handled like a failure: the container
                    // gets a fallback background color.
                    if (bitmap3 == null) {
                        Logger2.info(TextDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 254));
                        ratioLayout.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 196)));
                        return;
                    }
                    Logger2.info(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 15));
                    // Stored as ctaButton so that close() recycles the loaded bitmap as well.
                    AdManagerHolder.this.ctaButton = bitmap3;
                    imageView2.setImageBitmap(bitmap3);
                }

                @Override
                public void onFailure(String str, String str2) {
                    if (AdManagerHolder.this.adSlots == null) {
                        Logger2.warn(TextDecoder.decode(new byte[]{}, 112), TextDecoder.decode(new byte[]{}, 248));
                        return;
                    }
                    Logger2.info(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 12) + str2);
                    ratioLayout.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 73)));
                }
            };

            loadImage(updateTimeUrl,callBack);
        } else {
            ratioLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 106)));
        }
        Logger2.info(TextDecoder.decode(new byte[]{}, 181), TextDecoder.decode(new byte[]{}, 108));
    }

    @Override
    public void close() {
        super.close();
        if (ctaButton != null && !ctaButton.isRecycled()) {
            ctaButton.recycle();
            ctaButton = null;
        }
    }

    /**
     * Changes the text only when it has exactly 4 characters and type 16 is in use, inserting a
     * fixed separator in the middle: "ABCD" becomes "AB", the separator, then "CD". Other lengths,
     * type 17, empty or null input are returned unchanged.
     */
    public final String insertSeparator(String cta) {
        if (!TextUtils.isEmpty(cta) && cta.length() == 4 && initCloseButton == 16) {
            return cta.substring(0, 2) + StringDecoder.decode(new byte[]{}, 63) + cta.substring(2);
        }
        return cta;
    }

    /**
     * Returns a constant, whatever the ad's own title is.
     */
    @Override
    public String getAdTitle() {
        return TextDecoder.decode(new byte[]{}, 137);
    }

    /**
     * initCloseButton must run first because it inflates the layout and sets descView. The builder
     * is given the ids of the views found below, and the logo id belongs to the adStyle row
     * created here, not to a view inside the layout.
     */
    @Override
    public void bindAdViews() {
        initCloseButton();
        AdViewHolder.Builder adAssetView = new AdViewHolder.Builder(descView);
        adAssetView.setBottomBarId(R.id.te1);
        adAssetView.setMediaId(R.id.nqk);
        adAssetView.setLogoId(R.id.g9q);
        adAssetView.setTitleId(R.id.title_text);
        adAssetView.setDescId(R.id.psm);
        displayCount = adAssetView;
        titleView = findViewById(R.id.ghs);
        adStyle = new LinearLayout(getContext());
        mediaView = findViewById(R.id.psm);
        ratioLayout = findViewById(R.id.nqk);
        closeButton = findViewById(R.id.title_text);
        adContainer = findViewById(R.id.te1);


        adStyle.setOrientation(LinearLayout.HORIZONTAL);
        adStyle.setId(R.id.g9q);

        // These views, plus the description view when present, are the ones registered in bindAd.
        bindAd.add(descView);
        bindAd.add(ratioLayout);
        bindAd.add(adContainer);


        String title = "";
        if (!TextUtils.isEmpty(bannerViews.getTitle())) {
            title = bannerViews.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setText(title);
        }

        String cta = bannerViews.getSubtitle();
        // An empty subtitle is replaced by a fixed default, and both pass through insertSeparator.
        cta = !TextUtils.isEmpty(cta) ? insertSeparator(cta) : insertSeparator(StringDecoder.decode(new byte[]{}, 107));

        adContainer.setText(cta);

        // The chosen layout may lack the description view; when it is missing, it is neither
        // filled nor registered.
        if (mediaView != null) {
            String desc = "";
            if (!TextUtils.isEmpty(bannerViews.getDescription())) {
                desc = bannerViews.getDescription();
            }
            if (TextUtils.isEmpty(desc)) {
                desc = TextDecoder.decode(new byte[]{}, 140);
            }
            mediaView.setText(desc);
            bindAd.add(mediaView);
        }

        setViewListener(adContainer);

        // Stays hidden until setTitle reveals it.
        titleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Type 16 selects one layout and 17 the other. Any other type is treated as 16 and also
     * records a parameter on adSlots; for example, type 5 ends with initCloseButton 16 and the
     * first layout.
     */
    public final void initCloseButton() {
        int status = adSlots.getMessageType();
        initCloseButton = status;
        switch (status) {
            case 16:
                adBitmap = R.layout.cpv;
                break;
            case 17:
                adBitmap = R.layout.gm0;
                break;
            default:
                initCloseButton = 16;
                adSlots.putParam(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 87));
                adBitmap = R.layout.cpv;
                break;
        }

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null parent discards the root's XML layout params, so it is attached
        // with full width, wrapped height and centered.
        addView(LayoutInflater.from(getContext()).inflate(adBitmap, null),layoutParams);

        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 27)));
        descView = findViewById(R.id.dlh);
    }

    private View getDescView() {
        return descView;
    }

}
