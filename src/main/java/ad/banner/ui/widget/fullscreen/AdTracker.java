/*
 * Builds a full-screen ad view. bindAdViews inflates a landscape or portrait layout, depending on
 * the orientation that ActivityNameProvider reports, and fills in the headline, body,
 * call-to-action text and the host app's name, version and icon. It registers the description
 * panel, media container and button in bindAd, then adds the inflated tree to this view. The media
 * container is filled afterwards either by setImageViewParams with a bitmap or by
 * setMediaViewParams with a media view, and both pin logoContainer to its bottom-right corner.
 * bindAdViews has to run first, because those methods and setTitle use the fields it assigns.
 * setTitle starts a four-second countdown on the close text that ends by closing the ad, and close
 * cancels it.
 */
package ad.banner.ui.widget.fullscreen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnezo.RatioFrameLayout;
import com.quavotor.RippleButton;
import com.yh.app.mi.R;

import app.config.json.model.cache.ActivityNameProvider;
import ad.banner.core.util.log.Logger2;
import ad.plugin.loader.AdSlot;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.core.nativeview.widget.Placeholder;
import app.ads.manager.PageBinder;
import app.image.loader.cache.disk.PlaceholderHolder;
import ad.common.text.codec.strings.ProjectGG;
import ad.common.text.codec.strings.ProjectStrings;

public class AdTracker extends Placeholder {
    public TextView titleView;
    public RatioFrameLayout mediaView;
    public LinearLayout logoContainer;
    /**
     * Created in bindAdViews, started by setTitle and cancelled by close; it is null until
     * bindAdViews runs, which is why both callers check it.
     */
    public CountDownTimer closeTimer;
    /**
     * Root of the inflated layout; every view field except logoContainer is looked up inside it.
     */
    public ViewGroup descView;

    public AdTracker(Context context, VideoAdView adContext) {
        super(context, adContext);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {

        // A null bitmap fails the ad and hides it. When adSlots.getType() is -1 the failure goes
        // through the static AdSlot.report with a FAIL event instead of the slot's own onFailed
        // callback.
        if (bitmap == null) {
            Logger2.log(ProjectGG.getString(new byte[]{}, 102), ProjectGG.getString(new byte[]{}, 229));
            if (adSlots.getType() != -1) {
                adSlots.onFailed(ProjectStrings.getString(new byte[]{}, 84), "", "", "");
            }else {
                AdSlot.report(adSlots.getString(ProjectGG.getString(new byte[]{}, 125)),
                        AdSlot.Event.FAIL, adSlots.getReportData());
            }
            visible = false;
            return;
        }

        // Create the ImageView for the main image
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // smaller than 150px? keep the bitmap's own size
        if (width < 150 || height < 150) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // Only landscape bitmaps change the container ratio; 1.0f forces float division, so
        // 500x300 gives 1.666 rather than the integer 1. Square or portrait images keep the
        // container's existing ratio, and small images still reach this check.
        if (width > height) {
            float ratio = 1.0f * width / height;
            mediaView.setRatio(ratio);
        }

        // The image is added before logoContainer so the logo is drawn above it in the
        // FrameLayout.
        mediaView.addView(imageView, layoutParams);

        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ctaLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(logoContainer, ctaLp);
        setGGLogo(logoContainer);

    }

    @Override
    public void setMediaViewParams(View mediaView1) {
        // Adjust the layout parameters for the media view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // Media views always get a fixed 4:3 ratio, about 1.333, whatever their content.
        float ratio = 4.0f / 3.0f;
        mediaView.setRatio(ratio);
        Logger2.log(ProjectStrings.getString(new byte[]{}, 243), ProjectGG.getString(new byte[]{}, 103) + ratio);
        // With a null bitmap, fillBackground falls back to getImageUrl. Calling it before addView
        // keeps any background image and overlay underneath the media view.
        fillBackground(mediaView, null);
        // Add the media view to the parent view
        mediaView.addView(mediaView1, layoutParams);

        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ctaLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(logoContainer, ctaLp);
        setGGLogo(logoContainer);
    }

    @Override
    public boolean isTextLayoutApplied() {
        // Makes this view fill its parent, centred, and always reports true.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams1.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams1);
        return true;
    }

    /**
     * Adds an image and, above it, the media_overlay drawable stretched with FIT_XY to the
     * container. With a bitmap both go in at once. With null the image view starts empty and is
     * filled when the URL's bitmap loads. With null and no image URL nothing is added.
     */
    public final void fillBackground(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            final ImageView imageView = createImageView(getContext(), bitmap);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView mediaOverlay = new ImageView(getContext());
            mediaOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            mediaOverlay.setImageResource(R.drawable.media_overlay);
            mediaView.addView(mediaOverlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {

            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView mediaOverlay = new ImageView(getContext());
                mediaOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                mediaOverlay.setImageResource(R.drawable.media_overlay);
                mediaView.addView(mediaOverlay, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new PlaceholderHolder.Saver() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adSlots is null when the load completes, the bitmap is discarded with
                        // a warning instead of being shown.
                        if (AdTracker.getAdSlots(AdTracker.this) == null) {
                            Logger2.logWarn(ProjectGG.getString(new byte[]{}, 204), ProjectStrings.getString(new byte[]{}, 16));
                            return;
                        }
                        // A null bitmap on success is only logged, and the image view stays empty
                        // under the overlay.
                        if (bitmap == null) {
                            Logger2.log(ProjectStrings.getString(new byte[]{}, 117), ProjectGG.getString(new byte[]{}, 80));
                        } else {
                            Logger2.log(ProjectGG.getString(new byte[]{}, 209), ProjectGG.getString(new byte[]{}, 197));
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String errorMessage) {
                        Logger2.log(ProjectStrings.getString(new byte[]{}, 92), ProjectGG.getString(new byte[]{}, 129) + errorMessage);
                    }
                });

            }
        }
        Logger2.log(ProjectStrings.getString(new byte[]{}, 150), ProjectGG.getString(new byte[]{}, 122));
    }

    @Override
    public void setTitle(PageBinder ad, String url) {
        super.setTitle(ad, url);
        // The countdown starts only once the title is set, and only if bindAdViews has already
        // created the timer.
        if (closeTimer != null) closeTimer.start();
    }

    /**
     * Shows the host app's own label, version name and icon, read from its package info. A
     * NameNotFoundException only prints the stack trace and leaves the three views as inflated.
     */
    public final void fillAppInfo() {
        TextView appName = descView.findViewById(R.id.app_name);
        TextView versionName = descView.findViewById(R.id.app_version);
        ImageView appIcon = descView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            versionName.setText(packageInfo.versionName);
            Drawable iconDrawable = packageInfo.applicationInfo.loadIcon(packageManager);
            appIcon.setImageDrawable(iconDrawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Cancelling first stops a pending onFinish from calling close again.
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        super.close();
    }

    @Override
    public String getAdTitle() {
        return ProjectStrings.getString(new byte[]{}, 203);
    }

    @Override
    public void bindAdViews() {
        // Access the current orientation setting
        int orientation = ActivityNameProvider.getInstance().getOrientation();

        // Surface.ROTATION_0 selects the landscape layout and any other value selects the portrait
        // one; the media container gets the matching orientation further down.
        if (orientation == Surface.ROTATION_0) {
            descView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_fullscreen_landscape, null);
        } else {
            descView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_fullscreen_portrait, null);
        }


        final TextView headline = descView.findViewById(R.id.title_text);
        titleView = descView.findViewById(R.id.close_text);
        mediaView = descView.findViewById(R.id.media_container);
        final TextView body = descView.findViewById(R.id.body_text);

        RippleButton callToActionButton = descView.findViewById(R.id.action_button);

         // The button's inner view gets its own id so the AdViewHolder below can address it as the
         // bottom bar.
         callToActionButton.getButtonView().setId(R.id.action_button_view);

        // logoContainer is built in code rather than inflated, and stays detached until
        // setImageViewParams or setMediaViewParams adds it to mediaView.
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.logo_container);


        // The builder maps each ad role to an id inside descView and is stored in the inherited
        // displayCount field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(descView);
        builder.setBottomBarId(R.id.action_button_view);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.body_text);
        builder.setMediaId(R.id.media_container);
        builder.setLogoId(R.id.logo_container);

        this.displayCount = builder;


        if (orientation == Surface.ROTATION_0) {
            mediaView.setScreenOrientation(Surface.ROTATION_0);
        } else {
            mediaView.setScreenOrientation(Surface.ROTATION_90);
        }

        // Shows the remaining seconds on the close text, then closes the ad
        closeTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come every 100 ms from just under 4000 ms, so integer division gives 3, 2,
                // 1, 0 and the text shows cd + 1. For example, 3950 ms gives cd 3 and shows 4. A
                // tick at a full 4000 ms would give cd 4 and is skipped by the cd < 4 check.
                long cd = millisUntilFinished / 1000;

                if (AdTracker.getTitleView(AdTracker.this) != null && cd < 4) {
                    AdTracker.getTitleView(AdTracker.this).setVisibility(View.VISIBLE);
                    AdTracker.getTitleView(AdTracker.this).setText(ProjectGG.getString(new byte[]{}, 124) + (cd + 1) + ProjectStrings.getString(new byte[]{}, 218));
                }
            }

            @Override
            public void onFinish() {
                // When the four seconds run out the ad closes itself without user action.
                AdTracker.this.close();
            }
        };

        // The description panel is made white with no padding or margins. The cast requires its
        // layout params to be FrameLayout ones, or it throws.
        View descPanel = descView.findViewById(R.id.desc_panel);
        descPanel.setBackgroundColor(Color.WHITE);
        descPanel.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) descPanel.getLayoutParams();
        dp.setMargins(0, 0, 0, 0);
        descPanel.setLayoutParams(dp);
        bindAd.add(descPanel);


        // Without bannerViews, the text, button colours, app info and click listeners are skipped,
        // and descView is never attached to this view.
        if (bannerViews == null) return;

        if (callToActionButton != null) {
            // Both colours are parsed with Color.parseColor, which throws IllegalArgumentException
            // on a malformed colour string.
            callToActionButton.setButtonColor(Color.parseColor(ProjectGG.getString(new byte[]{}, 74)));
            callToActionButton.setRipplesColor((Color.parseColor(ProjectGG.getString(new byte[]{}, 34))));
        }

        String title = "";
        String desc = "";
        String ctaText = "";
        // A missing title stays empty, while the description and call-to-action text fall back to
        // fixed strings.
        if (!TextUtils.isEmpty(bannerViews.getTitle())) {
            title = bannerViews.getTitle();
        }
        if (!TextUtils.isEmpty(bannerViews.getDescription())) {
            desc = bannerViews.getDescription();
        } else {
            desc = ProjectGG.getString(new byte[]{}, 232);
        }
        if (!TextUtils.isEmpty(bannerViews.getSubtitle())) {
            ctaText = bannerViews.getSubtitle();
        } else {
            ctaText = ProjectStrings.getString(new byte[]{}, 198);
        }

        if (headline != null && !TextUtils.isEmpty(title)) {
            headline.setText(title);
        }


        // The body is shown when either text is present, and it uses the title when the
        // description is empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            if (TextUtils.isEmpty(desc)) {
                desc = title;
            }

            body.setVisibility(View.VISIBLE);
            body.setText(desc);
        }

        // mediaView and the button are registered in bindAd together with the description panel
        // added earlier.
        bindAd.add(mediaView);

        bindAd.add(callToActionButton);
        callToActionButton.getButtonView().setText(ctaText);

        fillAppInfo();

        setListener(callToActionButton);

        Logger2.log(ProjectGG.getString(new byte[]{}, 4), ProjectGG.getString(new byte[]{}, 25));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // descView is attached last, once every child is bound, filling this view.
        addView(descView, params);

    }


    /**
     * The empty listener makes this view handle taps that miss every child. The close text closes
     * the ad at once, and the button's inner view gets the download listener.
     */
    private void setListener(RippleButton callToActionButton) {
        AdTracker.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTracker.this.close();
            }
        });

        setDownloadListener(callToActionButton.getButtonView());

    }

    /**
     * Static accessors that the anonymous timer and image-loader callbacks use to reach these
     * fields.
     */
    public static TextView getTitleView(AdTracker adTracker) {
        return adTracker.titleView;
    }

    public static AdSlot getAdSlots(AdTracker adTracker) {
        return adTracker.adSlots;
    }
}
