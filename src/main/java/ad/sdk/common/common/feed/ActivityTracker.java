package ad.sdk.common.common.feed;

import android.app.Activity;

import com.yh.mnnxj.mi.R;

import ad.lifecycle.AppContext;

/** The Activity in front, and the layout a splash ad shows under until its own view is in. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return AppContext.getInstance().getActivity();
    }

    public int getSplashLayout() {
        return R.layout.ad_splash_overlay;
    }
}
