// Stand-in for the game-centre SDK's display helper: the screen's size and navigation bar from the device;
// this device has no vendor side-bar, swipe-back or navigation-mode settings to follow.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static boolean isNavigationBarHidden(Context context) {
        return context instanceof Activity && (((Activity) context).getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    public static boolean updateSideBarSetting(Context context) {
        return false;
    }

    public static boolean updateSwipeBackSetting(Context context) {
        return false;
    }

    public static void updateNavigationMode(Context context) {
    }

    public static void refreshDisplayInfo(Context context) {
    }
}
