package ad.plugin.ui;

import android.app.Activity;

public class DisplayUtils {

    /** The width in pixels of widthDp, at most the screen's width. */
    public static int getWidth(Activity activity, int widthDp) {
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return Math.min(Math.round(widthDp * density), screenWidth);
    }
}
