/*
 * An abstract native ad view that fills itself from bannerViews in priority order: an existing
 * view, then a cached cover bitmap, then an image URL loaded through ImageLoader. Once content is
 * placed it sets visible, renders an ad holder built from displayCount when one exists, and calls
 * setTitle, which reports show and expose events through adSlots and then binds text through the
 * PageBinder or OverlayManager. Failures at each stage go either to adSlots.onFailed or to the
 * static AdSlot.report, depending on whether adSlots.getType() is -1. applyTextLayout repeats the
 * show steps only after content has become visible.
 */
package app.ads.core.nativeview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.mnnxj.mi.R;

import java.util.List;

import ad.plugin.loader.AdSlot;
import ad.plugin.loader.OverlayManager;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.common.util.display.DisplayUtils;
import app.ads.common.util.image.ImageLoader;
import app.ads.common.util.log.Logger2;
import app.ads.manager.PageBinder;
import app.image.loader.cache.disk.PlaceholderHolder;
import app.view.ad.widget.BaseNativeAdView;
import app.shared.text.codec.impl.StringCipher;
import app.shared.text.codec.impl.StringTable;

public abstract class Placeholder extends BaseNativeAdView {

    public Placeholder(@NonNull Context context, VideoAdView mAdContainer) {
        this(context, null, mAdContainer);
    }

    public Placeholder(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdView mAdContainer) {
        this(context, attrs, 0,mAdContainer);
    }

    /**
     * When isTextLayoutApplied() is true, resources are applied during construction with a null
     * PageBinder, so any title binding from this call goes through OverlayManager instead of
     * bindText.
     */
    public Placeholder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdView mAdContainer) {
        super(context, attrs, defStyleAttr, mAdContainer);
        if (isTextLayoutApplied()) {
            setAdResources(null);
        }
    }

    /**
     * Returns the first non-empty tag, falling back to bannerViews.getImageUrl() when there are no
     * tags or all are empty; for tags ["", "b"] the result is "b". Returns null only when
     * bannerViews is null.
     */
    public String getImageUrl() {
        if (bannerViews != null) {
            List<String> imageURls = bannerViews.getTags();
            if (imageURls != null) {
                if (imageURls.size() > 0) {
                    for (String imageURL : imageURls) {
                        if (!TextUtils.isEmpty(imageURL)) {
                            return imageURL;
                        }
                    }
                }
            }
            return bannerViews.getImageUrl();
        }
        return null;
    }

    @Override
    public void setAdResources(PageBinder adItem) {

        View bannerView = bannerViews.getView();
        if (bannerView != null) {
            ViewParent parent = bannerView.getParent();
            // Android throws IllegalStateException when a view that already has a parent is added
            // to another ViewGroup, so the banner view is detached before setMediaViewParams
            // places it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            visible = true;
            setMediaViewParams(bannerView);
        } else {
            // The URL is only used when no cover bitmap is cached; a cached cover is shown
            // directly without reloading.
            String url = getImageUrl();
            if (bannerViews.getCover() != null) {
                visible = true;
                setImageViewParams(bannerViews.getCover());
            } else {
                if (TextUtils.isEmpty(url)) {
                    // A type of -1 selects the static AdSlot.report path with a FAIL event instead
                    // of the instance callback; the same split is used in onFailure and in
                    // setTitle.
                    if (adSlots.getType() != -1) {
                        adSlots.onFailed(
                                StringCipher.decode(new byte[]{}, 123),
                                StringCipher.decode(new byte[]{}, 165), "", "");
                    } else {
                        AdSlot.report(adSlots.getString(StringCipher.decode(new byte[]{}, 32)),
                                AdSlot.Event.FAIL,
                                adSlots.getReportData());
                    }
                    // Returning here leaves visible unchanged, so a later applyTextLayout call
                    // reports nothing.
                    return;
                }
                loadImage(url, new PlaceholderHolder.Saver() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // adSlots is checked again here because it can be null by the time the
                        // loader calls back; the result is logged and dropped.
                        if (adSlots == null) {
                            Logger2.onError(StringCipher.decode(new byte[]{}, 71), StringTable.decode(new byte[]{}, 161));
                            return;
                        }
                        if (bitmap == null) {
                            adSlots.onFailed(
                                    StringCipher.decode(new byte[]{}, 246),
                                    StringCipher.decode(new byte[]{}, 212), "", "");
                            return;
                        }
                        // A recycled bitmap cannot be drawn, so it is treated as a load failure
                        // rather than cached.
                        if (bitmap.isRecycled()) {
                            adSlots.onFailed(
                                    StringTable.decode(new byte[]{}, 242),
                                    StringCipher.decode(new byte[]{}, 200), "", "");
                            return;
                        }
                        // Caching the bitmap as the cover lets a later setAdResources call and
                        // setGGLogo reuse it instead of loading the URL again.
                        bannerViews.setCover(bitmap);
                        visible = true;
                        setImageViewParams(bitmap);
                        // These are the same steps applyTextLayout performs, run here because
                        // visible only became true now; adItem is the one passed to
                        // setAdResources.
                        if (displayCount != null) {
                            setAdSlot(displayCount.build());
                        }
                        setTitle(adItem, getAdTitle());
                    }

                    @Override
                    public void onFailure(String url, String msg) {
                        if (adSlots == null) {
                            Logger2.onError(StringCipher.decode(new byte[]{}, 188), StringCipher.decode(new byte[]{}, 172));
                            return;
                        }
                        // Same routing as the empty-URL case, but the loader's message is passed
                        // on as the failure reason.
                        if (adSlots.getType() != -1) {
                            adSlots.onFailed(
                                    StringCipher.decode(new byte[]{}, 248), msg, "", "");
                        } else {
                            AdSlot.report(adSlots.getString(StringTable.decode(new byte[]{}, 149)),
                                    AdSlot.Event.FAIL,
                                    adSlots.getReportData());
                        }

                    }
                });
            }
        }

    }

    public void setDownloadListener(TextView mAdClickId) {
        bannerViews.setListener(new VideoAdView.AdItem() {

        });
    }

    /**
     * Appends to the given layout an optional title label followed by a logo image 15dp tall with
     * a 10dp left margin.
     */
    public void setGGLogo(LinearLayout linearLayout) {
        if (bannerViews == null) {
            return;
        }
        // The label is added only for a non-empty title, so the logo can end up first in the
        // layout.
        if (!TextUtils.isEmpty(bannerViews.getTitle())) {
            TextView mAdTitleId = new TextView(getContext());
            mAdTitleId.setId(R.id.tv_source);
            mAdTitleId.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 178)));
            mAdTitleId.setText(bannerViews.getTitle());
            mAdTitleId.setPadding(DisplayUtils.dp(getContext(), 5.0F), 0, DisplayUtils.dp(getContext(), 5.0F), 0);
            mAdTitleId.setGravity(Gravity.CENTER);
            mAdTitleId.setTextColor(Color.WHITE);
            mAdTitleId.setTextSize(10);
            mAdTitleId.setText(bannerViews.getTitle());
            linearLayout.addView(mAdTitleId, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        int height = DisplayUtils.dp(getContext(), 15.0F);
        int width;
        ImageView ggLogoImageView = new ImageView(getContext());
        if (bannerViews.getCover() != null) {
            // Scale the logo width to the fixed height, keeping its aspect ratio
            width = bannerViews.getCover().getWidth() * height / bannerViews.getCover().getHeight();
            ggLogoImageView.setImageBitmap(bannerViews.getCover());
        } else {
            // Without a cover, the logo falls back to a fixed 30dp width and the bundled drawable.
            width = DisplayUtils.dp(getContext(), 30.0F);
            ggLogoImageView.setImageResource(R.drawable.prz);
        }

        ggLogoImageView.setId(R.id.g3h);
        LinearLayout.LayoutParams fileLogo = new LinearLayout.LayoutParams(width, DisplayUtils.dp(getContext(), 15.0F));
        fileLogo.leftMargin = DisplayUtils.dp(getContext(), 10.0F);
        linearLayout.addView(ggLogoImageView, fileLogo);
    }

    /**
     * Gated on visible so show and expose events are never reported before setAdResources has
     * placed content.
     */
    @Override
    public void applyTextLayout(PageBinder adItem) {
        if (visible) {
            if (displayCount != null) {
                setAdSlot(displayCount.build());
            }
            setTitle(adItem, getAdTitle());
        }
    }

    /**
     * Reports onShown and onExpose before binding, so the events are sent even if the binding
     * below throws.
     */
    @Override
    public void setTitle(PageBinder adItem, String id) {

        if (adSlots != null) {
            adSlots.onShown();
            adSlots.onExpose();
            if (adSlots.getType() != -1) {
                // commit is skipped when the configured string matches the fixed value, compared
                // case-insensitively.
                if (!StringCipher.decode(new byte[]{}, 230).equalsIgnoreCase(adSlots.getString(StringTable.decode(new byte[]{}, 244)))) {
                    adSlots.commit();
                }
            } else {
                AdSlot.report(
                        adSlots.getString(StringCipher.decode(new byte[]{}, 226)),
                        AdSlot.Event.SHOW,
                        adSlots.getReportData());
            }
        }
        // Binding exceptions are logged and swallowed so a failing binder cannot undo the events
        // already reported above.
        try {
            if (adItem != null) {
                adItem.bindText(this, id);
            } else {
                OverlayManager.getInstance().show(this, id);
            }

        } catch (Exception ex) {
            Logger2.showError(StringTable.decode(new byte[]{}, 12), StringCipher.decode(new byte[]{}, 0), ex);
        }
    }

    /**
     * The outcome arrives only through the Saver's onSuccess or onFailure, which setAdResources
     * uses to finish or report failure.
     */
    public void loadImage(String url, PlaceholderHolder.Saver bk) {
        ImageLoader.getInstance().load(getContext(), url, bk);
    }

    @Override
    public void setAdSlot(AdViewHolder holder) {

        // The two steps sit in separate try blocks so a failure in renderAd still lets layoutAd2
        // run.
        try {
            // The cast requires the holder view's layout params to be FrameLayout.LayoutParams;
            // any other type throws and is logged by the catch.
            bannerViews.renderAd(holder, bindAd, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception ex) {
            Logger2.showError(StringCipher.decode(new byte[]{}, 157), StringCipher.decode(new byte[]{}, 229), ex);
        }
        try {
            bannerViews.layoutAd2((ViewGroup) holder.getView(), bindAd, holder.getView().getLayoutParams());
        } catch (Exception ex) {
            Logger2.showError(StringTable.decode(new byte[]{}, 37), StringTable.decode(new byte[]{}, 252), ex);
        }
    }


    /**
     * Zero and positive values read from the AdSlot pass through unchanged; only negative values,
     * for example -1, become 1000.
     */
    public int getDelay(AdSlot adCallbackWrapper){
        int delay = adCallbackWrapper.getDelay(StringCipher.decode(new byte[]{}, 162));
        // Falls back to 1000 when no delay is configured
        if (delay < 0) {
            delay = 1000;
        }
        return delay;
    }

    /**
     * With a null bitmap the view gets a solid background color instead of an image, so it still
     * takes up its space; center-crop fills the bounds without distorting the image.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringCipher.decode(new byte[]{}, 137));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 67)));
        }
        return imageView;
    }
}
