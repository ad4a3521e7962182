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

import app.ads.common.util.display.DisplayUtils;
import app.ads.common.util.image.ImageLoader;
import app.ads.common.util.log.Logger2;
import app.ads.core.manager.AdCallback;
import ad.plugin.loader.OverlayManager;
import app.ads.core.manager.PluginRomUtils;
import app.ads.core.nativeview.NativeAdData;
import app.view.ad.widget.ViewHolder;
import app.shared.text.codec.impl.StringCipher;
import app.shared.text.codec.impl.StringTable;

public abstract class Placeholder extends StringDecoder {

    public Placeholder(@NonNull Context context, app.ads.core.nativeview.Placeholder mAdContainer) {
        this(context, null, mAdContainer);
    }

    public Placeholder(@NonNull Context context, @Nullable AttributeSet attrs, app.ads.core.nativeview.Placeholder mAdContainer) {
        this(context, attrs, 0,mAdContainer);
    }

    public Placeholder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, app.ads.core.nativeview.Placeholder mAdContainer) {
        super(context, attrs, defStyleAttr, mAdContainer);
        if (isAdEnabled()) {
            setAdResources(null);
        }
    }

    public String getImageUrl() {
        if (bannerViews != null) {
            List<String> imageURls = bannerViews.getImageUrls();
            if (imageURls != null) {
                if (imageURls.size() > 0) {
                    for (String imageURL : imageURls) {
                        if (!TextUtils.isEmpty(imageURL)) {
                            return imageURL;
                        }
                    }
                }
            }
            return bannerViews.getDefaultUrl();
        }
        return null;
    }

    @Override
    public void setAdResources(PluginRomUtils adItem) {

        View bannerView = bannerViews.getRootView();
        if (bannerView != null) {
            ViewParent parent = bannerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            isBound = true;
            setMediaViewParams(bannerView);
        } else {
            String url = getImageUrl();
            if (bannerViews.getImageView() != null) {
                isBound = true;
                setImageViewParams(bannerViews.getImageView());
            } else {
                if (TextUtils.isEmpty(url)) {
                    if (adSlots.getCount() != -1) {
                        adSlots.showError(
                                StringCipher.decode(new byte[]{}, 123),
                                StringCipher.decode(new byte[]{}, 165), "", "");
                    } else {
                        AdCallback.report(adSlots.getType(StringCipher.decode(new byte[]{}, 32)),
                                AdCallback.Event.FAILED,
                                adSlots.getStatus());
                    }
                    return;
                }
                loadImage(url, new ImageLoader.ImageCallback() {

                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        if (adSlots == null) {
                            Logger2.onError(StringCipher.decode(new byte[]{}, 71), StringTable.decode(new byte[]{}, 161));
                            return;
                        }
                        if (bitmap == null) {
                            adSlots.showError(
                                    StringCipher.decode(new byte[]{}, 246),
                                    StringCipher.decode(new byte[]{}, 212), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adSlots.showError(
                                    StringTable.decode(new byte[]{}, 242),
                                    StringCipher.decode(new byte[]{}, 200), "", "");
                            return;
                        }
                        bannerViews.setBitmap(bitmap);
                        isBound = true;
                        setImageViewParams(bitmap);
                        if (displayCount != null) {
                            setImageUrl(displayCount.getImageUrl());
                        }
                        loadAd(adItem, getDisplayCount());
                    }

                    @Override
                    public void onImageError(String url, String msg) {
                        if (adSlots == null) {
                            Logger2.onError(StringCipher.decode(new byte[]{}, 188), StringCipher.decode(new byte[]{}, 172));
                            return;
                        }
                        if (adSlots.getCount() != -1) {
                            adSlots.showError(
                                    StringCipher.decode(new byte[]{}, 248), msg, "", "");
                        } else {
                            AdCallback.report(adSlots.getType(StringTable.decode(new byte[]{}, 149)),
                                    AdCallback.Event.FAILED,
                                    adSlots.getStatus());
                        }

                    }
                });
            }
        }

    }

    public void setDownloadListener(TextView mAdClickId) {
        bannerViews.setListener(new NativeAdData.Listener() {

        });
    }

    public void setGGLogo(LinearLayout linearLayout) {
        if (bannerViews == null) {
            return;
        }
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
        if (bannerViews.getBitmap() != null) {
            // Scale the logo width to the fixed height, keeping its aspect ratio
            width = bannerViews.getBitmap().getWidth() * height / bannerViews.getBitmap().getHeight();
            ggLogoImageView.setImageBitmap(bannerViews.getBitmap());
        } else {
            width = DisplayUtils.dp(getContext(), 30.0F);
            ggLogoImageView.setImageResource(R.drawable.prz);
        }

        ggLogoImageView.setId(R.id.g3h);
        LinearLayout.LayoutParams fileLogo = new LinearLayout.LayoutParams(width, DisplayUtils.dp(getContext(), 15.0F));
        fileLogo.leftMargin = DisplayUtils.dp(getContext(), 10.0F);
        linearLayout.addView(ggLogoImageView, fileLogo);
    }

    @Override
    public void onAdShown(PluginRomUtils adItem) {
        if (isBound) {
            if (displayCount != null) {
                setImageUrl(displayCount.getImageUrl());
            }
            loadAd(adItem, getDisplayCount());
        }
    }

    @Override
    public void loadAd(PluginRomUtils adItem, String id) {

        if (adSlots != null) {
            adSlots.onStart();
            adSlots.refresh();
            if (adSlots.getCount() != -1) {
                if (!StringCipher.decode(new byte[]{}, 230).equalsIgnoreCase(adSlots.getType(StringTable.decode(new byte[]{}, 244)))) {
                    adSlots.release();
                }
            } else {
                AdCallback.report(
                        adSlots.getType(StringCipher.decode(new byte[]{}, 226)),
                        AdCallback.Event.SHOWN,
                        adSlots.getStatus());
            }
        }
        try {
            if (adItem != null) {
                adItem.load(this, id);
            } else {
                OverlayManager.getInstance().show(this, id);
            }

        } catch (Exception ex) {
            Logger2.showError(StringTable.decode(new byte[]{}, 12), StringCipher.decode(new byte[]{}, 0), ex);
        }
    }

    public void loadImage(String url, ImageLoader.ImageCallback bk) {
        ImageLoader.getInstance().load(getContext(), url, bk);
    }

    @Override
    public void setImageUrl(ViewHolder holder) {

        try {
            bannerViews.applyLayout(holder, adLayout, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception ex) {
            Logger2.showError(StringCipher.decode(new byte[]{}, 157), StringCipher.decode(new byte[]{}, 229), ex);
        }
        try {
            bannerViews.addView((ViewGroup) holder.getView(), adLayout, holder.getView().getLayoutParams());
        } catch (Exception ex) {
            Logger2.showError(StringTable.decode(new byte[]{}, 37), StringTable.decode(new byte[]{}, 252), ex);
        }
    }


    public int getDelay(AdCallback adCallbackWrapper){
        int delay = adCallbackWrapper.getDelay(StringCipher.decode(new byte[]{}, 162));
        // Falls back to 1000 when no delay is configured
        if (delay < 0) {
            delay = 1000;
        }
        return delay;
    }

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
