// Stand-in for the MiMo mediation ad SDK's banner ad (see MMAdConfig for what the stand-in does): its
// show puts a plain ad view of the config's view size into the banner container; destroy takes it out.
package com.xiaomi.ad.mediation.bannermimo;

import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAd;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdRenderFail(int code, String message);

        void onAdClicked();

        void onAdDismissed();
    }

    private final MMAdConfig config;
    private FrameLayout ad;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(-1, "no container");
            return;
        }
        ad = StubAd.adView(config.container.getContext(), v -> listener.onAdClicked(), null, null);
        config.container.addView(ad, new FrameLayout.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        StubAd.remove(ad);
        ad = null;
    }
}
