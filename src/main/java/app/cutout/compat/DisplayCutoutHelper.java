/*
 * Works out whether the display has a notch or cutout, and what part of the activity's visible
 * frame is left once cutout insets are removed. Both static entry points branch on API level.
 * Above P they read the platform DisplayCutout from the decor view's root insets. From O through P
 * they ask a brand-selected InsetsProvider. Below O they report no notch and zero insets.
 */
package app.cutout.compat;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import app.core.util.strings.decoding.ByteDecoder;
import app.core.util.strings.decoding.StringDecoder;
import app.cutout.compat.vendor.impl.ActivityLifecycleDelegate;
import support.runtime.checks.ContextHelper;

public final class DisplayCutoutHelper {

    public static final DisplayCutoutHelper INSTANCE = new DisplayCutoutHelper();

    /**
     * On P itself the brand checker is used, not the platform cutout, even though getDisplayCutout
     * is available from P.
     */
    public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ContextHelper.checkAccess(activity,
                ByteDecoder.decode(new byte[]{}, 71));
        boolean pass = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // A null cutout means there is no cutout, or the decor view is not attached yet, so
            // calling this before attachment reports false.
            pass = DisplayCutoutHelper.INSTANCE.getDisplayCutout(activity) != null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pass = DisplayCutoutHelper.INSTANCE.getNotchChecker().hasNotch(activity);
        }
        return pass;
    }

    /**
     * Example: a frame of (0,0,1080,2340) with a top inset of 90 gives (0,90,1080,2340). Below O
     * the zero rect leaves the frame unchanged.
     */
    public static final Rect getSafeAreaRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ContextHelper.checkAccess(activity, StringDecoder.decode(new byte[]{}, 89));
        Rect rect = DisplayCutoutHelper.INSTANCE.getVisibleFrame(activity);
        Rect tmpRect = new Rect(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            tmpRect = DisplayCutoutHelper.INSTANCE.getCutoutInsets(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tmpRect = DisplayCutoutHelper.INSTANCE.getNotchRect(activity);
        }
        rect.left += tmpRect.left;
        rect.top += tmpRect.top;
        // Right and bottom are subtracted because Rect stores them as far-edge coordinates, while
        // the insets are amounts per side.
        rect.right -= tmpRect.right;
        rect.bottom -= tmpRect.bottom;
        return rect;
    }

    /**
     * Without a notch this returns an all-zero Rect, which adds nothing in getSafeAreaRect.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public final Rect getNotchRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        InsetsProvider notchChecker = getNotchChecker();
        if (notchChecker.hasNotch(activity)) {
            return notchChecker.getStatusBarInsets(activity);
        }
        return new Rect();
    }

    // Picks a brand-specific checker; falls back to the default one.
    @RequiresApi(Build.VERSION_CODES.O)
    public final InsetsProvider getNotchChecker() {
        InsetsProvider result;
        String brand = getBrand();
        ContextHelper.checkNotNull(Locale.ROOT, ByteDecoder.decode(new byte[]{}, 25));
        if (brand != null) {
            // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of
            // the default locale's casing rules.
            String upperCase = brand.toUpperCase(Locale.ROOT);
            ContextHelper.checkNotNull(upperCase, ByteDecoder.decode(new byte[]{}, 199));
            // The hashCode picks a candidate and equals confirms it, so a brand whose hash merely
            // collides still falls through to the base InsetsProvider.
            switch (upperCase.hashCode()) {
                case -1706170181:
                    if (upperCase.equals(StringDecoder.decode(new byte[]{}, 165))) {
                        result = new ActivityLifecycleDelegate();
                        return result;
                    }
                    break;
                case 2432928:
                    if (upperCase.equals(StringDecoder.decode(new byte[]{}, 140))) {
                        result = new FeatureNotchChecker();
                        return result;
                    }
                    break;
                case 2634924:
                    if (upperCase.equals(ByteDecoder.decode(new byte[]{}, 233))) {
                        result = new ReflectiveNotchChecker();
                        return result;
                    }
                    break;
                case 2141820391:
                    if (upperCase.equals(ByteDecoder.decode(new byte[]{}, 129))) {
                        result = new AdCallback();
                        return result;
                    }
                    break;
                default:
                    break;
            }
            result = new InsetsProvider();
            return result;
        }
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, 209));
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        ContextHelper.checkNotNull(brand, StringDecoder.decode(new byte[]{}, 127));
        return brand;
    }

    /**
     * The caller gets a new Rect it may change, as getSafeAreaRect does.
     */
    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        ContextHelper.checkNotNull(window, ByteDecoder.decode(new byte[]{}, 3));
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        ContextHelper.checkNotNull(window, StringDecoder.decode(new byte[]{}, 182));
        View decorView = window.getDecorView();
        ContextHelper.checkNotNull(decorView, StringDecoder.decode(new byte[]{}, 120));
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // This is null while the decor view is not attached to a window.
        if (rootWindowInsets == null) {
            return null;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        return displayCutout;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        // The Rect holds inset amounts per side, not coordinates. With no cutout every side is
        // zero.
        Rect rect = displayCutout == null ? new Rect() : new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
        return rect;
    }
}
