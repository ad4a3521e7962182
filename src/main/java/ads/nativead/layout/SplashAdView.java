/*
 * A full-screen splash ad view that inflates one of two layouts depending on the orientation from
 * OrientationHelper, fills them from adData, and registers ids with an AdViewHolder builder.
 * initView builds the views and a four-second CountDownTimer; bind starts that timer, and either
 * its finish or a tap on the countdown text calls release, which cancels the timer. The image or
 * media callbacks then fill the RatioContainer, sizing it from the bitmap or fixing it at 4:3, and
 * pin the bottom bar to its bottom-right corner.
 */
package ads.nativead.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ratioview.RatioContainer;
import com.downloadview.DownloadLayout;
import com.yh.mnnxj.mi.R;

import app.ads.core.common.image.loader.ImageLoadListener;
import app.ads.core.common.logging.Logger2;
import app.settings.config.OrientationHelper;
import app.ads.manager.AdSlot;
import app.ads.manager.PageBinder;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.nativead.view.BaseNativeView;
import app.util.text.codec.bytes.ByteDecoder;
import app.util.text.codec.bytes.StringDecoder;

public class SplashAdView extends BaseNativeView {
    public ViewGroup rootView;
    public RatioContainer container;
    public TextView countdownText;
    public LinearLayout bottomBar;
    public CountDownTimer countDownTimer;

    public SplashAdView(Context context, VideoAdView videoAdView) {
        super(context, videoAdView);
    }

    /**
     * Wires the click handlers and hands the download button to the inherited download listener.
     * It runs near the end of initView, only when adData is present.
     */
    private void setListener(DownloadLayout downloadLayout) {
        // Consumes clicks on the ad background
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashAdView.this.release();
            }
        });
        setDownloadListener(downloadLayout.getButtonView());
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 206);
    }

    @Override
    public void initView() {
        // An orientation of 0 picks the first layout and a ratio orientation of 0 below. Any other
        // value picks the second layout and orientation 1.
        int orientation = OrientationHelper.getInstance().getOrientation();
        
        if (orientation == 0) {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.g0x, null);
        } else {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.u9y, null);
        }
        
        TextView titleText = (TextView) this.rootView.findViewById(R.id.title_text);
        this.countdownText = (TextView) this.rootView.findViewById(R.id.bt4);
        this.container = (RatioContainer) this.rootView.findViewById(R.id.cps);
        TextView descriptionText = (TextView) this.rootView.findViewById(R.id.gp5);
        DownloadLayout downloadLayout = (DownloadLayout) this.rootView.findViewById(R.id.cvu);
        
        // The download button gets a fixed id so the holder builder below can find it in rootView
        // by that id.
        downloadLayout.getButtonView().setId(R.id.cbd);
        
        // The bottom bar is built in code, not inflated, and is given an id so the holder can
        // still look it up. Either setImageViewParams or setMediaViewParams later adds it to the
        // container.
        this.bottomBar = new LinearLayout(getContext());
        this.bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        this.bottomBar.setId(R.id.zso);
        
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(this.rootView);
        holderBuilder.setButtonId(R.id.cbd);
        holderBuilder.setTitleId(R.id.title_text);
        holderBuilder.setSubtitleId(R.id.gp5);
        holderBuilder.setContainerId(R.id.cps);
        holderBuilder.setBottomBarId(R.id.zso);
        // Kept in the inherited builder field, so the ids above are registered before any ad
        // content is bound.
        this.builder = holderBuilder;
        
        if (orientation == 0) {
            this.container.setScreenOrientation(0);
        } else {
            this.container.setScreenOrientation(1);
        }
        
        // Shows the remaining seconds and closes the ad after four seconds
        this.countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, and the text shows seconds + 1. For example, 3900 ms
                // gives 3 and shows 4, and 250 ms gives 0 and shows 1. A tick at exactly 4000 ms
                // gives 4, which the guard skips.
                long seconds = millisUntilFinished / 1000L;
                if (SplashAdView.this.countdownText == null || seconds >= 4L) {
                    return;
                }
                SplashAdView.this.countdownText.setVisibility(View.VISIBLE);
                SplashAdView.this.countdownText.setText(StringDecoder.decode(new byte[]{}, 134) + (seconds + 1L) + ByteDecoder.decode(new byte[]{}, 234));
            }

            @Override
            public void onFinish() {
                SplashAdView.this.release();
            }
        };
        
        View line = this.rootView.findViewById(R.id.rdr);
        // A color of -1 is opaque white (0xFFFFFFFF). The cast below assumes this view sits
        // directly inside a FrameLayout.
        line.setBackgroundColor(-1);
        line.setPadding(0, 0, 0, 0);
        
        FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) line.getLayoutParams();
        lineLayoutParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineLayoutParams);
        
        // The inherited loading list collects this view, the container and the download layout.
        this.loading.add(line);
        
        if (this.adData == null) {
            // Without adData, the method stops before the texts, listeners and addView. The root
            // layout is never attached, but the timer already exists, so a later bind still starts
            // it.
            return;
        }
        
        if (downloadLayout != null) {
            downloadLayout.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
            downloadLayout.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 230)));
        }
        
        String title = "";
        if (!TextUtils.isEmpty(this.adData.getTitle())) {
            title = this.adData.getTitle();
        }
        
        String description;
        if (!TextUtils.isEmpty(this.adData.getSubtitle())) {
            description = this.adData.getSubtitle();
        } else {
            // The description falls back to a built-in default only when the ad has no subtitle.
            // The button text below works the same way.
            description = ByteDecoder.decode(new byte[]{}, 180);
        }
        
        String buttonText = ByteDecoder.decode(new byte[]{}, 231);
        if (!TextUtils.isEmpty(this.adData.getButtonText())) {
            buttonText = this.adData.getButtonText();
        }
        
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        
        // The description view appears when there is a title or a description to show. An empty
        // description is replaced by the title, so the title can appear twice.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
            if (TextUtils.isEmpty(description)) {
                description = title;
            }
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(description);
        }
        
        this.loading.add(this.container);
        this.loading.add(downloadLayout);
        downloadLayout.getButtonView().setText(buttonText);
        // Runs before the listeners are set and before rootView is attached, because it only reads
        // the views by id from rootView.
        fillAppInfo();
        setListener(downloadLayout);
        
        Logger2.log(StringDecoder.decode(new byte[]{}, 133), ByteDecoder.decode(new byte[]{}, 21));
        
        addView(this.rootView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Shows the host app's own name, version name and icon, read from the PackageManager entry for
     * the context's package. If that lookup throws NameNotFoundException, the stack trace is
     * printed and the three views keep their layout contents.
     */
    public final void fillAppInfo() {
        TextView appNameText = (TextView) this.rootView.findViewById(R.id.h4_);
        TextView versionText = (TextView) this.rootView.findViewById(R.id.nrj);
        ImageView appIcon = (ImageView) this.rootView.findViewById(R.id.psr);
        
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appNameText.setText(getContext().getResources().getString(labelRes));
            versionText.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-size cover image and, over it, a full-size overlay drawable. The overlay goes
     * second so the FrameLayout draws it on top. With a bitmap, both are added at once. With null,
     * they are added only when getImageUrl is non-empty, and the image stays blank until loading
     * succeeds. An empty URL adds nothing.
     */
    public final void setupCover(RatioContainer container, Bitmap cover) {
        if (cover != null) {
            ImageView backgroundImage = createImageView(getContext(), cover);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(-1, -1));
            
            ImageView overlayImage = new ImageView(getContext());
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage.setImageResource(R.drawable.qpb);
            container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView coverImage = createImageView(getContext(), null);
                container.addView(coverImage, new FrameLayout.LayoutParams(-1, -1));
                
                ImageView overlayImage = new ImageView(getContext());
                overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayImage.setImageResource(R.drawable.qpb);
                container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
                
                loadImage(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onImageLoaded(String url, Bitmap loadedBitmap) {
                        // A bitmap that arrives when tracker is null is logged as an error and not
                        // shown. A null bitmap is only logged.
                        if (SplashAdView.this.tracker == null) {
                            Logger2.logError(ByteDecoder.decode(new byte[]{}, 162), ByteDecoder.decode(new byte[]{}, 212));
                            return;
                        }
                        if (loadedBitmap != null) {
                            Logger2.log(ByteDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 161));
                            coverImage.setImageBitmap(loadedBitmap);
                        } else {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 128), ByteDecoder.decode(new byte[]{}, 157));
                        }
                    }

                    @Override
                    public void onImageError(String url, String errorMessage) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 238), ByteDecoder.decode(new byte[]{}, 24) + errorMessage);
                    }
                });
            }
        }
        
        Logger2.log(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 10));
    }

    @Override
    public void bind(PageBinder pageBinder, String slotId) {
        // The countdown starts here rather than in initView, so the four seconds count from
        // binding.
        super.bind(pageBinder, slotId);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    @Override
    public boolean initLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // Gravity 17 is Gravity.CENTER, so the view fills its parent and is centered.
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void release() {
        // The timer is cancelled before the base release so a pending tick or finish cannot touch
        // the view afterwards.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.release();
    }

    @Override
    public void setImageViewParams(Bitmap coverImage) {
        // With no bitmap, no views are added. An event is tracked, or, when the tracker type is
        // -1, the slot is loaded again with the default load type and the tracker's callback. In
        // both cases exitGameCallback is cleared.
        if (coverImage == null) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 166), ByteDecoder.decode(new byte[]{}, 82));
            if (this.tracker.getType() != -1) {
                this.tracker.track(StringDecoder.decode(new byte[]{}, 89), "");
            } else {
                AdSlot.load(this.tracker.getSlotId(ByteDecoder.decode(new byte[]{}, 243)), AdSlot.LoadType.DEFAULT, this.tracker.getCallback());
            }
            this.exitGameCallback = false;
            return;
        }
        
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(coverImage);
        imageView.setId(R.id.ags);
        int imageWidth = coverImage.getWidth();
        int imageHeight = coverImage.getHeight();
        FrameLayout.LayoutParams layoutParams;
        
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        imageLayoutParams.gravity = 17;
        
        // Small images keep their own size instead of filling the container
        if (imageWidth >= 150 && imageHeight >= 150) {
            layoutParams = imageLayoutParams;
        } else {
            layoutParams = imageLayoutParams;
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        
        // Only landscape bitmaps change the container ratio. For example, 600x300 sets 2.0, while
        // portrait or square bitmaps keep the ratio the container already has.
        if (imageWidth > imageHeight) {
            this.container.setRatio((imageWidth * 1.0f) / imageHeight);
        }
        
        this.container.addView(imageView, layoutParams);
        
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM | RIGHT. bottomBar is a single view, and addView refuses a child
        // that already has a parent, so only one of this method and setMediaViewParams can add it
        // per instance.
        logoLayoutParams.gravity = 85;
        this.container.addView(this.bottomBar, logoLayoutParams);
        // setGGLogo receives the bar only after it is in the container.
        setGGLogo(this.bottomBar);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media fills the width, keeps its own height and is centered vertically.
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        mediaLayoutParams.gravity = 17;
        
        // The container is fixed at 4:3, about 1.333, whatever the media's own size.
        this.container.setRatio(4.0f / 3.0f);
        Logger2.log(ByteDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 13) + (4.0f / 3.0f));
        // Passing null makes setupCover go the URL route. Because the cover is added before the
        // media view, the media draws above the cover and its overlay.
        setupCover(this.container, null);
        this.container.addView(mediaView, mediaLayoutParams);
        
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        logoLayoutParams.gravity = 85;
        this.container.addView(this.bottomBar, logoLayoutParams);
        setGGLogo(this.bottomBar);
    }
}
