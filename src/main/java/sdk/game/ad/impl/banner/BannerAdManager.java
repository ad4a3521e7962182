/*
 * Builds a container and a title view, asks MMAdBanner to load a banner as wide as the screen at
 * 16:9, and once loaded hands the container to the AdContext and shows the first ad. Load errors,
 * show, render failure, click and dismiss are each forwarded to the AdInfo. loadAd must run before
 * getBottomView or close have anything to work on.
 */
package sdk.game.ad.impl.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.plugin.loader.AdContext;
import sdk.game.ad.impl.AdInfo;

/**
 * The ad page's ad: loads the slot's ad from the ad SDK into a container the page places, with a
 * bottom bar that names the slot; close releases it.
 */
public class BannerAdManager {
    private final Activity activity;
    private final AdInfo adInfo;
    /**
     * Container, title view and ad are set by loadAd or its load callback and stay null until
     * then.
     */
    private FrameLayout container;
    private TextView bottomView;
    private MMBannerAd bannerAd;

    public BannerAdManager(Activity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public void loadAd(final AdContext adContext) {
        // Without an AdInfo nothing is built, so getBottomView returns null and close only has
        // nothing to tear down.
        if (adInfo == null) {
            return;
        }
        container = new FrameLayout(activity);
        bottomView = new TextView(activity);
        bottomView.setText(adInfo.getTitle());
        MMAdConfig config = new MMAdConfig();
        config.viewWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates: a 1080 px wide screen gives 1080 * 9 = 9720, / 16 = 607 px high.
        config.viewHeight = config.viewWidth * 9 / 16;
        config.setBannerContainer(container);
        config.setBannerActivity(activity);
        new MMAdBanner(activity, adInfo.getBannerId()).load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                adInfo.onFailed(adInfo.getTag(), error.errorMessage, "" + error.errorCode, "");
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                adInfo.onLoaded();
                // The container is reported as ready before the ad is shown in it; the flag is
                // passed as the text false.
                adContext.onViewReady(container, "false");
                // Only the first ad of the list is shown and kept for close to destroy.
                bannerAd = ads.get(0);
                bannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdShow() {
                        adInfo.onShown();
                    }

                    @Override
                    public void onAdRenderFail(int code, String message) {
                        adInfo.onFailed(adInfo.getTag(), message, "" + code, "");
                    }

                    @Override
                    public void onAdClicked() {
                        adInfo.onClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        adInfo.onDismissed();
                    }
                });
            }
        });
    }

    public View getBottomView() {
        return bottomView;
    }

    /**
     * Clears the container's views, destroys the ad, then reports the close. Nulling bannerAd
     * keeps a second close from destroying it twice, though onClosed is reported again.
     */
    public void close() {
        if (container != null) {
            container.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (adInfo != null) {
            adInfo.onClosed();
        }
    }
}
