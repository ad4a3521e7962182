/*
 * Builds a white ad card from plain framed layouts. bindAdViews creates the root, media and
 * bottom-bar containers, gives them ids and passes the root to a Builder that finds the media and
 * bottom bar by those ids. isTextLayoutApplied then sizes and places the card from configured slot
 * values, and adds a border overlay and a close button. setImageViewParams and setMediaViewParams
 * put content into the media container. bindAdViews must run before all three, because they use
 * the fields it sets.
 */
package ads.nativead.layout;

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

import app.ad.video.VideoAdView;
import app.ad.video.AdViewHolder.Builder;
import app.ads.core.nativeview.widget.Placeholder;
import app.ads.support.display.util.DimensionUtil;
import app.common.text.codec.decoder.StringDecoderA;
import app.common.text.codec.decoder.StringDecoderB;

import com.adwidget.MediaContainerLayout;
import com.yh.mnnxj.mi.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdCardView extends Placeholder {
    public FrameLayout rootLayout;
    public MediaContainerLayout mediaContainer;
    public LinearLayout bottomBar;

    public NativeAdCardView(@NonNull Context context, @NonNull VideoAdView videoAd) {
        super(context, videoAd);
    }

    @Override
    public void setImageViewParams(Bitmap image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        // -1 is MATCH_PARENT, so the image fills the media container while FIT_CENTER keeps its
        // aspect ratio.
        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(-1,-1));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        mediaContainer.addView(mediaView,new FrameLayout.LayoutParams(-1,-1));
    }

    @Override
    public String getAdTitle() {
        return StringDecoderB.decode(new byte[]{}, 174);
    }

    @Override
    public void bindAdViews() {
        rootLayout = new FrameLayout(getContext());
        mediaContainer = new MediaContainerLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // These ids must match the ones given to the Builder below, which locates the media and
        // bottom bar inside the root by id.
        rootLayout.setId(R.id.rdr);
        mediaContainer.setId(R.id.cps);
        bottomBar.setId(R.id.zso);
        this.addView(rootLayout);
        bindAd.add(rootLayout);
        Builder builder = new Builder(rootLayout);
        builder.setMediaId(R.id.cps);
        builder.setBottomBarId(R.id.zso);
        displayCount = builder;
    }

    @Override
    public boolean isTextLayoutApplied() {
        // Position and size of the card come from the tracker's configured values
        int x = Integer.parseInt(adSlots.getValue(StringDecoderA.decode(new byte[]{},38)));
        // Integer.parseInt throws NumberFormatException unless the configured value is a plain
        // integer, so all four slot values must be numeric.
        int y = Integer.parseInt(adSlots.getValue(StringDecoderB.decode(new byte[]{},166)));
        int width = Integer.parseInt(adSlots.getValue(StringDecoderA.decode(new byte[]{},81)));
        int height = Integer.parseInt(adSlots.getValue(StringDecoderB.decode(new byte[]{},4)));

        int dp2 = DimensionUtil.dpToPx(getContext(), 2.0F);
        int dp15 = DimensionUtil.dpToPx(getContext(), 15.0F);
        // Media height is six fifths of the width with integer division: width 300 gives 360, and
        // width 7 gives 8.
        int fh= width * 6 / 5;

        FrameLayout.LayoutParams fp1 = new FrameLayout.LayoutParams(width, fh);
        fp1.gravity = Gravity.CENTER;
        fp1.setMargins(dp2,dp2,dp2,dp2);
        // Children draw in the order they are added: media first, then the bottom bar, the border
        // overlay and the close button on top.
        rootLayout.addView(mediaContainer, fp1);

        FrameLayout.LayoutParams fp2 = new FrameLayout.LayoutParams(-2,-2);
        fp2.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // -2 is WRAP_CONTENT, so the bar takes only the size of what setGGLogo puts in it, in the
        // bottom-right corner.
        rootLayout.addView(bottomBar,fp2);
        this.setGGLogo(bottomBar);

        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The border drawable spans the whole root, above the media and the bottom bar.
        rootLayout.addView(gifImageView,new ViewGroup.LayoutParams(-1,-1));

        final ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams fp3 = new FrameLayout.LayoutParams(dp15,dp15);
        fp3.gravity = Gravity.TOP|Gravity.RIGHT;
        fp3.setMargins(dp2,dp2,dp2,dp2);
        // Added last so it draws above the border overlay: a 15dp square in the top-right corner
        // with a 2dp margin.
        rootLayout.addView(closeView,fp3);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdCardView.this.close();
            }
        });

        // The card is width by height, offset from its parent's top-left by the configured x and y
        // as margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.WHITE);
        return true;
    }

}
