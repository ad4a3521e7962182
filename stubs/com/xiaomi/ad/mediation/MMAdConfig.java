// Stand-in for the MiMo mediation ad SDK (an ad service no registry serves): it loads nothing from
// a network. Every load answers at once, before it returns: with an ad when an ad unit id is given,
// else with a "no fill" error (MMAdError.NO_FILL). An ad's show puts a plain view in the given container
// (splash, banner) or over the Activity (interstitial, rewarded video) and reports it shown; a tap on
// the view reports a click, its close control a close.
// This file: the load settings the app hands in.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public int videoOrientation;
    public boolean supportDeeplink;
    public String rewardName;
    public String userId;
    public Activity activity;
    public ViewGroup container;

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }
}
