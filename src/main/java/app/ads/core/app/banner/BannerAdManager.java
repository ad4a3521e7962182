/*
 * Builds a banner ad view from the ad data in bannerViews. bindAdViews must run first: it inflates
 * a media layout, which it adds to this view, and a separate bottom bar that holds the title,
 * description and button. It also records their ids in an AdViewHolder builder and sets descView
 * and mediaView, which both later methods use. After that, setImageViewParams or
 * setMediaViewParams fills the media frame with a bitmap or a supplied view. close releases the
 * bitmap kept in ctaButton.
 */
package app.ads.core.app.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.common.core.log.Logger2;
import app.ads.core.nativeview.widget.Placeholder;
import app.image.loader.cache.disk.PlaceholderHolder;
import app.common.common.core.core.Decoder;
import app.common.common.core.core.StringDecoder;

public class BannerAdManager extends Placeholder {

    /**
     * Log tag for every message from this class, the simple class name "BannerAdManager".
     */
    private static final String adStyle = BannerAdManager.class.getSimpleName();
    private RelativeLayout bottomView;
    private RatioFrameLayout descView;
    private ImageView mediaView;
    private ImageView adContainer;

    private View titleView;

    private View.OnClickListener clickListener; //点击事件
    /**
     * Bitmap owned by this view: either the RGB_565 copy made in setImageViewParams or a
     * downloaded image. close recycles it.
     */
    private Bitmap ctaButton;

    public BannerAdManager(@NonNull Context context, VideoAdView bean) {
        super(context, bean);
    }

    /**
     * from NativeAdView
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Shows the original bitmap at FIT_CENTER. It is added to descView after fillImage, so it
        // draws above the cropped background and the overlay drawable.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.r45);

        // mediaView comes from the bottom bar inflated in bindAdViews, so that method must have
        // run before this one.
        mediaView.setImageBitmap(bitmap);
        int widthImage = bitmap.getWidth();
        int heightImage = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // An image under 150 px on either side keeps its own pixel size, centered, instead of
        // filling the frame. For example, a 120x300 bitmap gets 120x300 params, while a 300x300
        // bitmap keeps MATCH_PARENT.
        if (widthImage < 150 || heightImage < 150) {
            params.width = widthImage;
            params.height = heightImage;
        }
        // A separate mutable RGB_565 copy, which drops alpha and uses 2 bytes per pixel. This
        // copy, not the caller's bitmap, is what close later recycles.
        Bitmap resizedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        ctaButton = resizedBitmap;
        fillImage(descView, resizedBitmap);
        descView.addView(imageView, params);
    }

    /**
     * from NativeAdView
     */
    @Override
    public void setMediaViewParams(View view) {
        // The supplied view fills the media frame. The icon is loaded into mediaView only when
        // bannerViews has a non-empty icon URL.
        descView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(bannerViews.getIconUrl())) {
            Glide.with(view.getContext()).load(bannerViews.getIconUrl()).into(mediaView);
        }
    }

    /**
     * Adds the background layers to the frame in one of three ways. A given bitmap is
     * center-cropped and covered with an overlay drawable. With no bitmap, an image is loaded from
     * getImageUrl() into an empty view under the same overlay. With no URL either, only a
     * background color is set.
     */
    private void fillImage(RatioFrameLayout layout, Bitmap ctaButtonImage) {
        if (ctaButtonImage != null) {
            int imageWidth = ctaButtonImage.getWidth();
            int imageHeight = ctaButtonImage.getHeight();
            final ImageView ctaButton = createImageView(getContext(), ctaButtonImage);
            ctaButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(ctaButton, layoutParams);
            ImageView zhezhaoView = new ImageView(getContext());
            zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
            zhezhaoView.setImageResource(R.drawable.k77);
            layout.addView(zhezhaoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else { //使用网络图片
            String ctaButtonImageUrl = getImageUrl();
            if (!TextUtils.isEmpty(ctaButtonImageUrl)) {

                final ImageView ctaButtonImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layerParams.gravity = Gravity.CENTER;
                layout.addView(ctaButtonImageView, layerParams);

                ImageView zhezhaoView = new ImageView(getContext());
                zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
                zhezhaoView.setImageResource(R.drawable.k77);
                layout.addView(zhezhaoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The load finishes asynchronously, after fillImage has returned. Both callbacks
                // return without touching views when adSlots is null. A null bitmap or a failure
                // falls back to a solid background color on the frame.
                loadImage(ctaButtonImageUrl, new PlaceholderHolder.Saver() {
                    @Override
                    public void onSuccess(String imgUrl, Bitmap bitmap) {
                        if (adSlots == null) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 90),
                                    StringDecoder.decode(new byte[]{}, 23));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.d(adStyle, Decoder.decode(new byte[]{}, 165));
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 211)));
                            return;
                        } else {
                            Logger2.d(adStyle, Decoder.decode(new byte[]{}, 35));
                        }
                        // The downloaded bitmap becomes ctaButton, so close recycles it.
                        ctaButton = bitmap;
                        ctaButtonImageView.setImageBitmap(ctaButton);
                    }

                    @Override
                    public void onFailure(String imgUrl, String error) {
                        if (adSlots == null) {
                            Logger2.e(Decoder.decode(new byte[]{}, 174),
                                    Decoder.decode(new byte[]{}, 173));
                            return;
                        }
                        Logger2.d(adStyle, Decoder.decode(new byte[]{}, 97) + error);
                        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(Decoder.decode(new byte[]{}, 208)));
            }
        }
        // Logged on every path, before any asynchronous load has finished.
        Logger2.d(adStyle, StringDecoder.decode(new byte[]{}, 101));
    }

    @Override
    public String getAdTitle() {
        // The title is a fixed decoded string and does not depend on bannerViews.
        return Decoder.decode(new byte[]{}, 189);
    }

    @Override
    public boolean isTextLayoutApplied() {
        return true;
    }

    @Override
    public void close() {
        // adSlots is dereferenced here, so it must be non-null when close is called.
        Logger2.e(adStyle, Decoder.decode(new byte[]{}, 209) + adSlots.getSlotId());
        super.close();
        // Recycled after super.close. Clearing the field makes a second close skip this step.
        if (ctaButton != null && !ctaButton.isRecycled()) {
            ctaButton.recycle();
            ctaButton = null;
        }

    }

    /**
     * The bottom bar is inflated without a parent and never added here, so the caller must attach
     * it. It is null until bindAdViews runs.
     */
    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void bindAdViews() {
        titleView = View.inflate(getContext(), R.layout.lle, null);

        // The title, description and button ids registered here belong to views in bottomView, not
        // in titleView.
        displayCount = new AdViewHolder.Builder(titleView);
        displayCount.setMediaId(R.id.wes);

        descView = titleView.findViewById(R.id.wes);
        adContainer = titleView.findViewById(R.id.dhh);

        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.ccy, null);
        TextView title = bottomView.findViewById(R.id.tv_tittle);
        mediaView = bottomView.findViewById(R.id.lhv);
        displayCount.setTitleId(R.id.tv_tittle);

        TextView desc = bottomView.findViewById(R.id.tv_desc);
        displayCount.setDescId(R.id.tv_desc);

        TextView btn = bottomView.findViewById(R.id.tv_btn);
        displayCount.setBottomBarId(R.id.tv_btn);

        displayCount.setMediaId(R.id.wes);

        title.setText(bannerViews.getTitle());
        desc.setText(bannerViews.getDescription());
        btn.setText(bannerViews.getSubtitle());
        // The three text views are collected in bindAd next to the id registration above.
        bindAd.add(title);
        bindAd.add(desc);
        bindAd.add(btn);

        // The cover is set only when present; otherwise adContainer keeps its layout default.
        if (bannerViews.getCover() != null) {
            adContainer.setImageBitmap(bannerViews.getCover());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Only the media layout becomes a child of this view, centered and filling it.
        addView(titleView, layoutParams);
    }
}
