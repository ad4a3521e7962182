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

import ad.plugin.loader.AdContext;
import ad.sdk.render.nativead.AdAsset;
import ad.sdk.render.nativead.DownloadCallbacks;
import ad.sdk.render.nativead.ViewBinding;
import ad.sdk.render.nativead.base.NativeAdView;
import ad.sdk.util.common.image.listener.ImageLoadListener;
import ad.sdk.util.common.log.Logger2;
import ad.sdk.util.common.screen.ScreenUtils;
import ad.text.codec.core.decode.StringDecoder;
import ad.text.codec.core.decode.TextDecoder;

public class BannerAdView extends NativeAdView {
    public ViewGroup titleView;
    public TextView ctaButton;
    public RatioFrameLayout closeButton;
    public RelativeLayout descView;
    public LinearLayout mediaView;
    public Bitmap adBitmap;
    public static int baseSize = 100;

    static {
        StringDecoder.decode(new byte[]{}, 120);
    }

    public BannerAdView(@NonNull Context context, AdAsset bannerViews) {
        super(context, bannerViews);
    }

    @Override
    public void setDownloadListener(TextView bt) {
        bannerViews.setListener(new DownloadCallbacks.AdSlotListener() {

        });
    }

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
        adBitmap = img.copy(Bitmap.Config.RGB_565, true);
        fillContainer(closeButton, adBitmap);
        closeButton.addView(iv, lp);
        setGGLogo(mediaView);
    }
    @Override
    public void setMediaViewParams(View v) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fillContainer(closeButton, bannerViews.getMediaView());
        closeButton.addView(v, lp);
        setGGLogo(mediaView);
    }

    @Override
    public boolean applyTextLayout() {
        int dp = ScreenUtils.dp(getContext(), baseSize);
        FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp);
        setLayoutParams(f);
        return true;
    }

    @Override
    public void bindData(AdContext bannerViews, String asset) {
        super.bindData(bannerViews, asset);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ctaButton, TextDecoder.decode(new byte[]{}, 188), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator);
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

    @Override
    public void application() {
        super.application();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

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

                loadImage(imgUrl, new ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adSlot == null) {
                            Logger2.warn(TextDecoder.decode(new byte[]{}, 75), TextDecoder.decode(new byte[]{}, 227));
                        } else if(bitmap == null){
                            Logger2.error(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 15));
                            closeButton.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 206)));
                        } else {
                            Logger2.error(TextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 29));
                            adBitmap = bitmap;
                            imageView.setImageBitmap(adBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (adSlot == null) {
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
        Logger2.error(TextDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 142));
    }

    @Override
    public String getTemplateName() {
        return TextDecoder.decode(new byte[]{}, 184);
    }

    @Override
    public void bindAd() {
        titleView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pdl, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(titleView, layoutParams);
        descView = findViewById(R.id.dlh);
        ctaButton = findViewById(R.id.te1);
        TextView tv_desc = findViewById(R.id.title_text);
        TextView tv_content = findViewById(R.id.psm);
        closeButton = findViewById(R.id.nqk);
        ImageView iv_close = findViewById(R.id.ghs);

        mediaView = new LinearLayout(getContext());
        mediaView.setOrientation(LinearLayout.HORIZONTAL);
        mediaView.setId(R.id.g9q);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descView.addView(mediaView, layoutParams1);

        ViewBinding.ActivityTracker parcel = new ViewBinding.ActivityTracker(titleView);
        parcel.setTitleView(R.id.te1);
        parcel.setCloseView(R.id.nqk);
        parcel.setMediaView(R.id.g9q);
        parcel.setCtaView(R.id.title_text);
        parcel.setDescView(R.id.psm);
        displayCount = parcel;

        ViewGroup.LayoutParams layoutParams2 = closeButton.getLayoutParams();
        layoutParams2.width = ScreenUtils.dp(getContext(), baseSize) * 16/9;//宽高比16:9;
        closeButton.setLayoutParams(layoutParams2);

        onViews.add(descView);
        onViews.add(closeButton);
        onViews.add(ctaButton);
        onViews.add(tv_desc);

        String adText="";
        if (!TextUtils.isEmpty(bannerViews.getDesc())) {
            adText = bannerViews.getDesc();
        }
        if (!TextUtils.isEmpty(adText)) {
            tv_content.setText(adText);
        } else  {
            tv_content.setVisibility(View.INVISIBLE);
        }
        String title = bannerViews.getTitle();
        if (!TextUtils.isEmpty(title)) {
            ctaButton.setText(title);
        } else {
            ctaButton.setText(StringDecoder.decode(new byte[]{}, 71));
        }
        tv_desc.setText(!TextUtils.isEmpty(bannerViews.getDescView()) ? bannerViews.getDescView() : TextDecoder.decode(new byte[]{}, 231));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                application();
            }
        });
        setDownloadListener(ctaButton);
    }

}
