package app.config.json.model.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import ad.lifecycle.AppContext;

/** Names the game's own Activity and tells which Activity is in front and how the screen stands. */
public class ActivityNameProvider {
    private static final ActivityNameProvider INSTANCE = new ActivityNameProvider();

    public static ActivityNameProvider getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return AppContext.getInstance().getActivity();
    }

    public Activity getTopActivity() {
        return AppContext.getInstance().getActivity();
    }

    /** The screen orientation to request: landscape (0) or portrait (1), as the screen stands now. */
    public int getOrientation() {
        Context context = AppContext.getInstance().getContext();
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** The launcher Activity's class name as Activity.getLocalClassName() gives it. */
    public String getTargetName() {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        String name = launch.getComponent().getClassName();
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
