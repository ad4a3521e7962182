/*
 * Builds a white native ad card whose position and size come from numeric adConfig values. bindAd
 * creates the outer container, the media holder and a horizontal logo row, and registers the
 * container with adViews and with a tracker that knows the holder and row by id. initLayout
 * arranges these inside the container, adds a bordered gif overlay and a close button, and sizes
 * the card itself. The two setters put an image or media view into the holder. The fields stay
 * null until bindAd runs, so initLayout and the setters depend on it having run first.
 */
package app.ads.plugin.nativead.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import app.ads.plugin.nativead.AdWidget;
import app.ads.plugin.nativead.NativeAdBinding;
import app.view.ad.widget.BaseNativeAdView;
import app.ads.util.ui.display.DensityUtil;
import app.common.util.text.codec.NumberUtil;
import app.common.util.text.codec.StringUtil;

import pl.droidsonroids.gif.GifImageView;

public class AdEvent extends BaseNativeAdView {
    public FrameLayout ctaButton;
    public LinearLayout descView;
    public RatioFrameLayout titleView;

    public AdEvent(@NonNull Context context, @NonNull AdWidget loader) {
        super(context, loader);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The image fills the holder and is scaled to fit inside it without cropping.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        titleView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        titleView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean initLayout() {
        // Each value is parsed with Integer.parseInt, so a missing or non-numeric config value
        // throws NumberFormatException. The offsets become margins and width and height become the
        // card size.
        int offsetX = Integer.parseInt(adConfig.getConfig(StringUtil.decode(new byte[]{}, 102)));
        int offsetY = Integer.parseInt(adConfig.getConfig(StringUtil.decode(new byte[]{}, 138)));
        int width = Integer.parseInt(adConfig.getConfig(NumberUtil.decode(new byte[]{}, 250)));
        int height = Integer.parseInt(adConfig.getConfig(StringUtil.decode(new byte[]{}, 97)));
        int width1 = DensityUtil.dpToPx(getContext(), 2.0F);
        int width2 = DensityUtil.dpToPx(getContext(), 15.0F);
        // The media holder is as wide as the card and 6/5 as tall, by integer division: a width of
        // 300 gives a height of 360.
        FrameLayout.LayoutParams imagelp = new FrameLayout.LayoutParams(width, width*6/5);
        imagelp.gravity = Gravity.CENTER;
        imagelp.setMargins(width1, width1, width1, width1);
        // Children are drawn in the order they are added, so the media sits at the bottom, then
        // the logo row, the gif border, and the close button on top.
        ctaButton.addView(titleView, imagelp);
        FrameLayout.LayoutParams ggparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ggparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ctaButton.addView(descView, ggparams);
        setGGLogo(descView);
        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The overlay covers the whole container and shows only its border drawable.
        ctaButton.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.native_close);
        ViewGroup.LayoutParams clLp = new FrameLayout.LayoutParams(width2, width2);
        ((FrameLayout.LayoutParams)clLp).gravity = Gravity.TOP | Gravity.RIGHT;
        ((FrameLayout.LayoutParams)clLp).setMargins(width1, width1, width1, width1);
        ctaButton.addView(imageView, clLp);
        // Tapping the close button hands off to close().
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The margins place the card at offsetX, offsetY when its parent is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.topMargin = offsetY;
        lp.leftMargin = offsetX;
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);
        return true;
    }


    @Override
    public String adSlots() {
        return StringUtil.decode(new byte[]{}, 0);
    }

    @Override
    public void bindAd() {
        ctaButton = new FrameLayout(getContext());
        titleView = new RatioFrameLayout(getContext());
        descView = new LinearLayout(getContext());
        descView.setOrientation(LinearLayout.HORIZONTAL);
        // These ids let the tracker find the title and description views inside the container.
        ctaButton.setId(R.id.dlh);
        titleView.setId(R.id.nqk);
        descView.setId(R.id.g9q);

        addView(ctaButton);
        // The container is added to the view and to adViews.
        adViews.add(ctaButton);

        NativeAdBinding.Tracker t = new NativeAdBinding.Tracker(ctaButton);
        t.setTitleId(R.id.nqk);
        t.setDescId(R.id.g9q);
        // The tracker becomes displayCount.
        displayCount = t;
    }


}
