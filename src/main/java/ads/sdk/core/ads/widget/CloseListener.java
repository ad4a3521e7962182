/*
 * Builds and sizes a native ad view inside a frame placed at pixel offsets read from the ad slot.
 * bindAdViews picks a layout from the slot's layout type, measures the display, inflates the
 * layout, fills its texts and an asynchronously loaded icon, and registers view ids with an
 * AdViewHolder builder. It has to run before isTextLayoutApplied, which reads the screen size and
 * views it stores, then computes the box for the chosen style and writes it back to the slot.
 * setImageViewParams or setMediaViewParams fill the frame over a background, and the close view
 * appears after a delay and releases the held bitmap on close.
 */
package ads.sdk.core.ads.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixnezo.RatioFrameLayout;
import com.yh.mnnxj.mi.R;

import ads.sdk.util.core.log.Logger2;
import ads.sdk.util.core.sdk.DisplayUtils;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.core.nativeview.widget.Placeholder;
import app.ads.manager.PageBinder;
import app.image.loader.cache.disk.PlaceholderHolder.Saver;
import ads.util.util.core.core.StringDecoder;
import ads.util.util.core.core.StringDecoder2;

/**
 * Adds view lookups, per-style sizing and a delayed close control to the Placeholder base; the
 * public fields are filled by bindAdViews and isTextLayoutApplied, not by the constructor.
 */
public class CloseListener extends Placeholder {

    // Core views
    public RatioFrameLayout ratioLayout;
    /**
     * Root inflated from layoutId; later lookups such as the border image and title text search
     * inside it.
     */
    public ViewGroup adContainer;
    public TextView ctaButton, descView, adStyle;
    /**
     * titleView acts as the close control: bindAdViews hides it, setTitle shows it, and clicking
     * it calls close().
     */
    public ImageView mediaView, titleView;

    // Layout & management
    public int layoutId;
    /**
     * Passed to setGGLogo each time the frame is filled with an image or media view.
     */
    public LinearLayout getGgLogoLayout;

    // Ad decoration media
    public Bitmap initCloseButton;

    // Layout dimensions
    public int layoutWidth, leftMargin, topMargin, layoutHeight, adBitmap;
    /**
     * Full display size in pixels, set by bindAdViews; isTextLayoutApplied clamps against these,
     * so while both are still zero any positive top margin takes the failure branch.
     */
    public int screenWidth, screenHeight;

    /**
     * Only forwards to Placeholder; no views are looked up here, bindAdViews does that.
     */
    public CloseListener(@NonNull Context context, @NonNull VideoAdView adRequest) {
        super(context, adRequest);
    }

    /**
     * Shows a static ad image centred in the frame, over a background built from a copy of the
     * same bitmap. An image under 150 px in either dimension keeps its pixel size, so a 120x400
     * image stays 120x400; larger images fill the frame with FIT_CENTER, keeping their aspect.
     */
    @Override
    public void setImageViewParams(Bitmap originalBitmap) {
        ImageView adImageView = new ImageView(getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setImageBitmap(originalBitmap);
        adImageView.setId(R.id.r45);

        int imageWidth = originalBitmap.getWidth();
        int imageHeight = originalBitmap.getHeight();
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        adLayoutParams.gravity = Gravity.CENTER;

        float minSize = 150.0f;
        if (imageWidth < minSize || imageHeight < minSize) {
            adLayoutParams.width = imageWidth;
            adLayoutParams.height = imageHeight;
        }

        Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 42),
                StringDecoder2.decode(new byte[]{}, 74) + adBitmap
                        + StringDecoder.decode(new byte[]{}, 4)
                        + ratioLayout.getRatio());
        // The mutable RGB_565 copy is kept in initCloseButton so close() can recycle it, and it
        // becomes the centre-cropped background through addBackground.
        initCloseButton = originalBitmap.copy(Bitmap.Config.RGB_565, true);

        // The background goes in first so the image added next draws on top of it and its overlay.
        addBackground(ratioLayout, initCloseButton);
        ratioLayout.addView(adImageView, adLayoutParams);
        setGGLogo(getGgLogoLayout);
    }

    /**
     * Media views take the full width and wrap their height, centred over a background from the
     * cover bitmap; a null cover makes addBackground fall back to the image URL.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;
        addBackground(ratioLayout, bannerViews.getCover());
        ratioLayout.addView(mediaView, mediaParams);
        setGGLogo(getGgLogoLayout);
    }

    /**
     * Sizes and positions the whole ad from three integer strings read from adSlots into
     * layoutWidth, leftMargin and topMargin. It returns false after reporting failure on any
     * exception, including an unparsable value, and true once the final size and margins are
     * written back to the slot.
     */
    @Override
    public boolean isTextLayoutApplied() {
        try {
            Logger2.logWarn(StringDecoder.decode(new byte[]{}, 83),
                    StringDecoder.decode(new byte[]{}, 16) + adSlots.getAdId());

            layoutWidth = Integer.parseInt(adSlots.getString(StringDecoder.decode(new byte[]{}, 141)));
            leftMargin = Integer.parseInt(adSlots.getString(StringDecoder2.decode(new byte[]{}, 115)));
            topMargin = Integer.parseInt(adSlots.getString(StringDecoder2.decode(new byte[]{}, 232)));

            // A top margin beyond the screen height rejects the ad and marks it invisible. If only
            // the square overflows, the width shrinks to the remaining height and is recentred: on
            // a 1080x1920 screen with width 800 and top 1400, the width becomes 520 and the left
            // margin (1080-520)/2 = 280.
            if (topMargin > screenHeight) {
                adSlots.onFailed(StringDecoder.decode(new byte[]{}, 54),
                        StringDecoder2.decode(new byte[]{}, 47), "", "");
                visible = false;
                return false;
            } else if (layoutWidth + topMargin > screenHeight) {
                layoutWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - layoutWidth) / 2;
            }

            // The frame starts square; styles 3 and 1 replace this height below.
            layoutHeight = layoutWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;

            // Handle different ad styles
            if (adBitmap > 3 && adBitmap < 7) {
                // Extended layout styles (4, 5, 6)
                ViewGroup.LayoutParams descParams = descView.getLayoutParams();
                int descWidth = descParams.width;
                int descHeight = descParams.height;

                // Styles 4 and 6 size the description box at 3/7 of the frame width with a 4:9
                // height, so width 700 gives 300 by 133. Style 5 keeps the current width and takes
                // a sixth of the frame height.
                switch (adBitmap) {
                    case 6:
                        try {
                            // Style 6 also lowers the media frame by a twentieth of the frame
                            // height. This casts to RelativeLayout parameters, and a failed cast
                            // is only printed, so the sizing goes on.
                            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) ratioLayout
                                    .getLayoutParams();
                            frameParams.topMargin = layoutHeight / 20;
                            ratioLayout.setLayoutParams(frameParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        descWidth = layoutWidth * 3 / 7;
                        descHeight = descWidth * 4 / 9;
                        break;
                    case 5:
                        descHeight = layoutHeight / 6;
                        break;
                    case 4:
                        descWidth = layoutWidth * 3 / 7;
                        descHeight = descWidth * 4 / 9;
                        break;
                }

                // The height only ever shrinks to the computed value, while the width is always
                // replaced.
                if (descParams.height > descHeight) {
                    descParams.height = descHeight;
                }
                descParams.width = descWidth;

                // The text size comes from DisplayUtils.getDensity on two fifths of the final
                // description height. The description caps it at 18, the button takes it uncapped,
                // and the title text, when present, gets 5 more.
                float fontSize = DisplayUtils.getDensity(getContext(), descParams.height * 2 / 5);
                descView.setTextSize(fontSize > 18 ? 18 : fontSize);
                descView.setLayoutParams(descParams);
                ctaButton.setTextSize(fontSize);
                TextView titleText = adContainer.findViewById(R.id.title_text);
                if (titleText != null) {
                    titleText.setTextSize(fontSize + 5);
                }

            } else if (adBitmap == 3) {
                // Style 3 - 4:3 aspect ratio with text sizing
                layoutHeight = layoutParams.width * 3 / 4;
                layoutParams.height = layoutHeight;

                // Style 3 is 4:3 and scales against a 720 px reference width: width 720 gives
                // height 540, title text 40 px and button text 33 px.
                if (adStyle != null) {
                    adStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 40 / 720);
                }
                if (ctaButton != null) {
                    ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 33 / 720);
                }

                if (descView != null) {
                    // The description box is half the width and 110/598 of it tall, so 360 by 132
                    // at width 720, with its text at four tenths of the converted height.
                    ViewGroup.LayoutParams descParams = descView.getLayoutParams();
                    descParams.width = layoutWidth / 2;
                    descParams.height = layoutWidth * 110 / 598;
                    float fontSize = DisplayUtils.getDensity(getContext(), layoutWidth * 110.0F / 598.0F);
                    descView.setTextSize(fontSize * 4 / 10);
                    descView.setLayoutParams(descParams);
                }

                // Glide loads the animated border drawable into the bg4 view of this style's
                // layout.
                ImageView bgImageView4 = adContainer.findViewById(R.id.bg4);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(bgImageView4);

            } else if (adBitmap == 2) {
                // Base case - no changes needed

            } else if (adBitmap == 1) {
                // Full screen layout
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The full-screen style ignores the configured box: the margins go to zero and the
                // stored size becomes the screen size, so those are the values reported to the
                // slot below.
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutWidth = screenWidth;
                layoutHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                // The media frame switches to a 16:9 ratio for this style.
                ratioLayout.setRatio(16.0f / 9.0f);

            } else {
                // Default styles with size adjustments
                if (adStyle != null) {
                    // Default style 0 scales against 720 px: title 30 px and button 33 px at width
                    // 720, growing linearly with the width.
                    adStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 30 / 720);
                }
                if (ctaButton != null) {
                    ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 33 / 720);
                }
                if (mediaView != null) {
                    ViewGroup.LayoutParams imgParams = mediaView.getLayoutParams();
                    // The square icon is width*54/720, so 54 px at width 720 and 27 px at width
                    // 360.
                    imgParams.height = imgParams.width = layoutWidth * 18 * 3 / 720;
                    mediaView.setLayoutParams(imgParams);
                }
                if (descView != null) {
                    ViewGroup.LayoutParams descParams = descView.getLayoutParams();
                    descParams.width = layoutWidth / 2;
                    descParams.height = layoutWidth * 110 / 598;
                    float fontSize = DisplayUtils.getDensity(getContext(), layoutWidth * 110.0F / 598.0F);
                    descView.setTextSize(fontSize * 4 / 10);
                    descView.setLayoutParams(descParams);
                }

                ImageView bgImageView4 = adContainer.findViewById(R.id.bg4);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(bgImageView4);
            }

            // The box is applied to this view itself; adContainer is later added inside it with
            // MATCH_PARENT.
            setLayoutParams(layoutParams);

            // Update adSlots with calculated values
            adSlots.putParam(StringDecoder.decode(new byte[]{}, 91), "" + layoutWidth);
            // Together with the width above, these write the final height, left and top margins
            // back to the slot as decimal strings, so the slot holds the clamped or full-screen
            // values rather than the configured ones.
            adSlots.putParam(StringDecoder.decode(new byte[]{}, 167), "" + layoutHeight);
            adSlots.putParam(StringDecoder2.decode(new byte[]{}, 227), "" + leftMargin);
            adSlots.putParam(StringDecoder2.decode(new byte[]{}, 225), "" + topMargin);

        } catch (Exception e) {
            // Any exception during sizing, such as a non-numeric value or a failed view access,
            // reports failure, logs the ad id and returns false.
            adSlots.onFailed(StringDecoder.decode(new byte[]{}, 59),
                    StringDecoder2.decode(new byte[]{}, 240), "", "");
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 204),
                    StringDecoder.decode(new byte[]{}, 139) + adSlots.getAdId()
                            + StringDecoder.decode(new byte[]{}, 86), e);
            return false;
        }
        return true;
    }

    /**
     * After the base binding, the close view that bindAdViews hid is revealed after
     * getDelay(adSlots) milliseconds through a Handler on the calling thread's looper, or at once
     * when the delay is zero or negative.
     */
    @Override
    public void setTitle(PageBinder adAsset, String appId) {
        super.setTitle(adAsset, appId);

        // Show the close button only after the configured delay
        int delay = getDelay(adSlots);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * The base close runs first, then the held background bitmap is recycled; the null and
     * isRecycled checks make a second call skip the recycling.
     */
    @Override
    public void close() {
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 203),
                StringDecoder2.decode(new byte[]{}, 68) + adSlots.getAdId());
        super.close();

        if (initCloseButton != null && !initCloseButton.isRecycled()) {
            initCloseButton.recycle();
            initCloseButton = null;
        }
    }

    /**
     * Puts a background behind the ad content. With a bitmap it adds a centre-cropped image and a
     * full-size k77 overlay right away. Without one it uses getImageUrl: a placeholder and the
     * overlay are added at once and the loaded bitmap is set into the placeholder later. A null
     * bitmap, a load failure or an empty URL sets a decoded solid color on the container instead.
     */
    public final void addBackground(RatioFrameLayout container, Bitmap decodedBitmap) {
        if (decodedBitmap != null) {
            int bitmapWidth = decodedBitmap.getWidth();
            int bitmapHeight = decodedBitmap.getHeight();

            ImageView backgroundImage = createImageView(getContext(), decodedBitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backgroundImage,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.k77);
            container.addView(overlay,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        } else {
            String backgroundUrl = getImageUrl();

            if (!TextUtils.isEmpty(backgroundUrl)) {
                final ImageView placeholderImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                placeholderParams.gravity = Gravity.CENTER;
                container.addView(placeholderImage, placeholderParams);

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.k77);
                container.addView(overlay,
                        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(backgroundUrl, new Saver() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // While adSlots is null the callback only logs and leaves the views
                        // untouched.
                        if (adSlots == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 207),
                                    StringDecoder2.decode(new byte[]{}, 132));
                            return;
                        }

                        if (bitmap == null) {
                            Logger2.logWarn(StringDecoder.decode(new byte[]{}, 249),
                                    StringDecoder2.decode(new byte[]{}, 161));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 146)));
                        } else {
                            Logger2.logWarn(StringDecoder.decode(new byte[]{}, 44),
                                    StringDecoder.decode(new byte[]{}, 13));

                            // The loaded bitmap replaces initCloseButton, so this is the bitmap
                            // close() recycles.
                            initCloseButton = bitmap;
                            placeholderImage.setImageBitmap(initCloseButton);
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adSlots == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 96),
                                    StringDecoder.decode(new byte[]{}, 205));
                            return;
                        }

                        Logger2.logWarn(StringDecoder.decode(new byte[]{}, 43),
                                StringDecoder.decode(new byte[]{}, 28) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 1)));
                    }
                });

            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 249)));
            }
        }

        Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 160),
                StringDecoder2.decode(new byte[]{}, 144));
    }

    /**
     * Returns a fixed decoded string, not the ad's own title.
     */
    @Override
    public String getAdTitle() {
        return StringDecoder.decode(new byte[]{}, 156);
    }

    /**
     * Builds the view tree. The layout is resolved first because adBitmap and layoutId drive
     * everything after it; then the display is measured and the layout inflated without a parent.
     * Several views may be absent in some layouts and are checked, but titleView and ratioLayout
     * are used without checks, so every layout has to provide them.
     */
    @Override
    public void bindAdViews() {
        resolveLayoutId();

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(StringDecoder2.decode(new byte[]{}, 169));
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics yields the display size in pixels, kept for the clamping in
        // isTextLayoutApplied.
        wm.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        adContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);

        titleView = adContainer.findViewById(R.id.ghs);
        ratioLayout = adContainer.findViewById(R.id.nqk);
        ctaButton = adContainer.findViewById(R.id.psm);
        descView = adContainer.findViewById(R.id.te1);
        mediaView = adContainer.findViewById(R.id.lhv);
        adStyle = adContainer.findViewById(R.id.title_text);
        getGgLogoLayout = adContainer.findViewById(R.id.g9q);
        View adslayoutin = adContainer.findViewById(R.id.dlh);

        // The builder records the media and logo ids. It is stored in displayCount so the title,
        // bottom bar and description ids can be added further down as those views turn out to
        // exist.
        AdViewHolder.Builder displayConfig = new AdViewHolder.Builder(adContainer);
        displayConfig.setMediaId(R.id.nqk);
        displayConfig.setLogoId(R.id.g9q);
        displayCount = displayConfig;

        if (mediaView != null) {
            displayConfig.setIconId(mediaView.getId());
        }

        ratioLayout.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The dlh view and the media frame join bindAd here; descView is added below when present.
        bindAd.add(adslayoutin);
        bindAd.add(ratioLayout);

        // The icon loads asynchronously only when there is an icon view and a non-empty URL. The
        // result is kept in requestCount and shown in mediaView, and a failure leaves the view as
        // inflated.
        if (mediaView != null && !TextUtils.isEmpty(bannerViews.getIconUrl())) {
            loadImage(bannerViews.getIconUrl(), new Saver() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adSlots == null) {
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 15),
                                StringDecoder2.decode(new byte[]{}, 154));
                        return;
                    }
                    requestCount = bitmap;
                    mediaView.setImageBitmap(requestCount);
                }

                @Override
                public void onFailure(String url, String error) {
                }
            });
        }

        String descText, headlineText, ctaText;

        // The texts cross over: the description goes on ctaButton and the subtitle on descView,
        // each with a decoded fallback when blank, while a blank title stays empty.
        if (!TextUtils.isEmpty(bannerViews.getDescription())) {
            descText = bannerViews.getDescription();
        } else {
            descText = StringDecoder.decode(new byte[]{}, 6);
        }

        if (!TextUtils.isEmpty(bannerViews.getTitle())) {
            headlineText = bannerViews.getTitle();
        } else {
            headlineText = "";
        }

        if (!TextUtils.isEmpty(bannerViews.getSubtitle())) {
            ctaText = bannerViews.getSubtitle();
        } else {
            ctaText = StringDecoder.decode(new byte[]{}, 227);
        }

        if (adStyle != null) {
            adStyle.setText(headlineText);
            displayCount.setTitleId(adStyle.getId());
        }

        // ctaButton is shown only when the title or the description text is non-empty, and an
        // empty description then borrows the title.
        if (!TextUtils.isEmpty(headlineText) || !TextUtils.isEmpty(descText)) {
            if (TextUtils.isEmpty(descText)) {
                descText = headlineText;
            }
            if (ctaButton != null) {
                ctaButton.setVisibility(VISIBLE);
                ctaButton.setText(descText);
                displayCount.setBottomBarId(ctaButton.getId());
            }
        }

        if (descView != null) {
            bindAd.add(descView);
            descView.setText(ctaText);
            displayCount.setDescId(R.id.te1);
        }

        // Kept hidden here; setTitle makes it visible after the configured delay.
        titleView.setVisibility(INVISIBLE);

        setupClickListeners();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        // The inflated tree fills this view, centred; the size of this view comes from
        // isTextLayoutApplied.
        addView(adContainer, containerParams);
    }

    /**
     * The empty root listener makes this view clickable, so taps on it are consumed instead of
     * reaching views behind it. The close view calls close(), and descView is passed to
     * setDownloadListener.
     */
    public final void setupClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent background clicks
            }
        });

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        if (descView != null) {
            setDownloadListener(descView);
        }
    }

    /**
     * Maps the slot's layout types 1 to 6 to their layouts. Any other value is normalised to 0
     * with the default layout, and that is the case the final else branch of isTextLayoutApplied
     * handles.
     */
    public final void resolveLayoutId() {
        adBitmap = adSlots.getLayoutType();

        switch (adBitmap) {
            case 1:
                layoutId = R.layout.nd6;
                break;
            case 2:
                layoutId = R.layout.ny8;
                break;
            case 3:
                layoutId = R.layout.q4l;
                break;
            case 4:
                layoutId = R.layout.iaa;
                break;
            case 5:
                layoutId = R.layout.h3s;
                break;
            case 6:
                layoutId = R.layout.ce1;
                break;
            default:
                adBitmap = 0;
                layoutId = R.layout.vcj;
                break;
        }
    }
}
