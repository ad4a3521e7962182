/*
 * Builds a banner ad view on top of Placeholder. bindAdViews inflates the layout into this view,
 * stores its children in the public fields, registers the clickable views and fills the text from
 * the ad data in bannerViews. Because closeButton, mediaView and ctaButton are assigned only in
 * bindAdViews, it must run before setImageViewParams, setMediaViewParams and setTitle. Both media
 * setters first lay a background into the closeButton container through fillContainer, then add
 * their content on top, then add the logo container. The view's height and the media width both
 * derive from baseSize.
 */
package ad.sdk.render.nativead.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.core.nativeview.widget.Placeholder;
import app.ads.manager.PageBinder;
import app.image.loader.cache.disk.PlaceholderHolder;
import ad.sdk.util.common.log.Logger2;
import ad.sdk.util.common.screen.ScreenUtils;
import ad.text.codec.core.decode.StringDecoder;
import ad.text.codec.core.decode.TextDecoder;

public class BannerAdView extends Placeholder {
    public ViewGroup titleView;
    public TextView ctaButton;
    /**
     * Despite its name, this holds the media container: its id is registered as the media id in
     * bindAdViews, and the close icon is a separate view.
     */
    public RatioFrameLayout closeButton;
    public RelativeLayout descView;
    public LinearLayout mediaView;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or a bitmap loaded in
     * fillContainer. close recycles it.
     */
    public Bitmap adBitmap;
    /**
     * Used as a dp value. If ScreenUtils.dp turns it into 300 px, the view is 300 px tall and the
     * media is 300*16/9 = 533 px wide, since the multiply happens before the integer divide.
     */
    public static int baseSize = 100;

    static {
        StringDecoder.decode(new byte[]{}, 120);
    }

    public BannerAdView(@NonNull Context context, VideoAdView bannerViews) {
        super(context, bannerViews);
    }

    @Override
    public void setDownloadListener(TextView bt) {
        bannerViews.setListener(new VideoAdView.AdItem() {

        });
    }

    /**
     * Square bitmaps under 150 px keep their own pixel size, centred; for example, 120x120 stays
     * 120x120. Any non-square or larger bitmap, such as 120x200 or 300x300, fills the container,
     * with FIT_CENTER keeping its aspect ratio.
     */
    @Override
    public void setImageViewParams(Bitmap img) {
        ImageView iv = new ImageView(getContext());//全屏显示图片
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(img);
        iv.setId(R.id.r45);
        int bitmapWidth = img.getWidth();//图片的宽(像素)
        int bitmapHeight = img.getHeight();//图片的高(像素)
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        if(bitmapWidth == bitmapHeight) {
            if (bitmapWidth < 150 || bitmapHeight < 150) {
                lp.width = bitmapWidth;
                lp.height = bitmapHeight;
            }
        }
        // fillContainer runs before iv is added, so its background and overlay sit below the
        // image, because a FrameLayout draws later children on top.
        adBitmap = img.copy(Bitmap.Config.RGB_565, true);
        fillContainer(closeButton, adBitmap);
        closeButton.addView(iv, lp);
        setGGLogo(mediaView);
    }
    /**
     * Uses the same layering as setImageViewParams, but the background comes from
     * bannerViews.getCover(). If that returns null, fillContainer falls back to the image URL or a
     * plain colour.
     */
    @Override
    public void setMediaViewParams(View v) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fillContainer(closeButton, bannerViews.getCover());
        closeButton.addView(v, lp);
        setGGLogo(mediaView);
    }

    /**
     * Fixes this view to full width and a height of baseSize dp, and always reports true.
     */
    @Override
    public boolean isTextLayoutApplied() {
        int dp = ScreenUtils.dp(getContext(), baseSize);
        FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp);
        setLayoutParams(f);
        return true;
    }

    /**
     * The animation needs ctaButton, so bindAdViews must already have run.
     */
    @Override
    public void setTitle(PageBinder bannerViews, String asset) {
        super.setTitle(bannerViews, asset);
        AnimatorSet animatorSet = new AnimatorSet();
        // The 13 keyframes swing between 15 and -15 three times and end at 0.
        // AnimatorSet.setDuration applies the 1000 ms to this child, so each cycle takes one
        // second and repeats forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ctaButton, TextDecoder.decode(new byte[]{}, 188), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator);
        // The running set is kept in the inherited animator field.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void close() {
        super.close();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    /**
     * The parameter shadows the field of the same name, and callers pass that field. A given
     * bitmap is shown at once under the k77 FIT_XY overlay. With no bitmap but a URL, the same two
     * views are added now and the image arrives later. With neither, only a background colour is
     * set.
     */
    public final void fillContainer(FrameLayout closeButton, Bitmap bitmap) {
        if(bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            closeButton.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView newBgByStyle = new ImageView(getContext());
            newBgByStyle.setScaleType(ImageView.ScaleType.FIT_XY);
            newBgByStyle.setImageResource(R.drawable.k77);
            closeButton.addView(newBgByStyle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }else {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                closeButton.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ImageView newBgByStyle = new ImageView(getContext());
                newBgByStyle.setScaleType(ImageView.ScaleType.FIT_XY);
                newBgByStyle.setImageResource(R.drawable.k77);
                closeButton.addView(newBgByStyle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new PlaceholderHolder.Saver() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // When adSlots is null, the callback only logs and leaves the container
                        // unchanged.
                        if (adSlots == null) {
                            Logger2.warn(TextDecoder.decode(new byte[]{}, 75), TextDecoder.decode(new byte[]{}, 227));
                        } else if(bitmap == null){
                            Logger2.error(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 15));
                            closeButton.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 206)));
                        } else {
                            Logger2.error(TextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 29));
                            // A loaded bitmap replaces adBitmap, so close recycles this one
                            // instead.
                            adBitmap = bitmap;
                            imageView.setImageBitmap(adBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String errorMsg) {
                        if (adSlots == null) {
                            Logger2.warn(TextDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 44));
                        } else {
                            Logger2.error(TextDecoder.decode(new byte[]{}, 102), TextDecoder.decode(new byte[]{}, 149) + errorMsg);
                            closeButton.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 182)));
                        }
                    }
                });
            } else {
                closeButton.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 164)));
            }
        }
        // Runs after every one of the three branches, including before the asynchronous load has
        // finished.
        Logger2.error(TextDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 142));
    }

    /**
     * Returns a fixed string rather than the title from bannerViews.
     */
    @Override
    public String getAdTitle() {
        return TextDecoder.decode(new byte[]{}, 184);
    }

    @Override
    public void bindAdViews() {
        // Inflating with a null parent drops the layout's root params, so the params below decide
        // its size: full width, wrapped height, anchored to the bottom.
        titleView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pdl, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(titleView, layoutParams);
        // These lookups start from this view, so they only find the inflated children because
        // addView has already run.
        descView = findViewById(R.id.dlh);
        ctaButton = findViewById(R.id.te1);
        TextView tv_desc = findViewById(R.id.title_text);
        TextView tv_content = findViewById(R.id.psm);
        closeButton = findViewById(R.id.nqk);
        ImageView iv_close = findViewById(R.id.ghs);

        // The logo container is created here and placed at the bottom right of descView. Its id
        // g9q is the one registered as the logo id below.
        mediaView = new LinearLayout(getContext());
        mediaView.setOrientation(LinearLayout.HORIZONTAL);
        mediaView.setId(R.id.g9q);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descView.addView(mediaView, layoutParams1);

        // The ids map roles on the inflated root: te1, the ctaButton, as title; nqk as media;
        // title_text as bottom bar; psm as description. The builder is kept in the inherited
        // displayCount field.
        AdViewHolder.Builder parcel = new AdViewHolder.Builder(titleView);
        parcel.setTitleId(R.id.te1);
        parcel.setMediaId(R.id.nqk);
        parcel.setLogoId(R.id.g9q);
        parcel.setBottomBarId(R.id.title_text);
        parcel.setDescId(R.id.psm);
        displayCount = parcel;

        ViewGroup.LayoutParams layoutParams2 = closeButton.getLayoutParams();
        layoutParams2.width = ScreenUtils.dp(getContext(), baseSize) * 16/9;//宽高比16:9;
        closeButton.setLayoutParams(layoutParams2);

        // Only these four views go into bindAd; the close icon and tv_content are left out.
        bindAd.add(descView);
        bindAd.add(closeButton);
        bindAd.add(ctaButton);
        bindAd.add(tv_desc);

        String adText="";
        if (!TextUtils.isEmpty(bannerViews.getDescription())) {
            adText = bannerViews.getDescription();
        }
        if (!TextUtils.isEmpty(adText)) {
            tv_content.setText(adText);
        } else  {
            // INVISIBLE keeps the empty description's space in the layout, whereas GONE would
            // collapse it.
            tv_content.setVisibility(View.INVISIBLE);
        }
        // The ad title is shown on ctaButton, with a fixed fallback when it is empty.
        String title = bannerViews.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ctaButton.setText(title);
        } else {
            ctaButton.setText(StringDecoder.decode(new byte[]{}, 71));
        }
        tv_desc.setText(!TextUtils.isEmpty(bannerViews.getSubtitle()) ? bannerViews.getSubtitle() : TextDecoder.decode(new byte[]{}, 231));
        // A listener that does nothing still makes the root clickable, so taps that reach it are
        // consumed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the superclass close and then releases adBitmap.
                close();
            }
        });
        // Called last, once ctaButton has been assigned.
        setDownloadListener(ctaButton);
    }

}
