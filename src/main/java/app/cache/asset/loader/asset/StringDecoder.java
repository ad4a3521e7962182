/*
 * Works out whether an activity's screen has a notch and how much of the visible window stays
 * clear of it. Above API 28 it reads the platform display cutout from the decor view's root
 * insets. On 26 to 28 it asks a checker chosen by device brand. Below 26 it reports no notch and
 * zero insets.
 */
package app.cache.asset.loader.asset;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import app.asset.asset.loader.loader.SecondaryTextDecoder;
import app.asset.asset.loader.loader.TextDecoder;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class StringDecoder {
    /**
     * Shared instance behind the static methods; the class has no fields, so sharing it cannot
     * change any result.
     */
    public static final StringDecoder bannerViews = new StringDecoder();

    public static final boolean hasNotch(Activity screen) throws IllegalAccessException, InvocationTargetException {
        // API 28 itself takes the brand-checker branch below, and a null cutout on newer levels
        // falls through to false.
        if (Build.VERSION.SDK_INT > 28) {
            if (bannerViews.getCutout(screen) != null) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            return bannerViews.createRomChecker().isSupported(screen);
        }
        return false;
    }

    // Visible window frame shrunk by the notch insets.
    public static final Rect getSafeArea(Activity screen) throws IllegalAccessException, InvocationTargetException {
        StringDecoder bV = bannerViews;
        Rect window = bV.getWindowVisibleRect(screen);
        // Insets come from the cutout above 28, from the brand checker on 26 to 28, and are zero
        // otherwise; e.g. frame (0, 0, 1080, 2340) with top inset 90 becomes (0, 90, 1080, 2340).
        Rect simScreen = Build.VERSION.SDK_INT > 28 ? bV.getCutoutRect(screen) : Build.VERSION.SDK_INT >= 26 ? bV.getVisibleRect(screen) : new Rect(0, 0, 0, 0);
        window.left += simScreen.left;
        window.top += simScreen.top;
        window.right -= simScreen.right;
        window.bottom -= simScreen.bottom;
        return window;
    }

    @RequiresApi(api = 26)
    public final Rect getVisibleRect(Activity screen) throws IllegalAccessException, InvocationTargetException {
        Placeholder checker = createRomChecker();
        // An unsupported checker yields an empty rect, which getSafeArea applies as no inset.
        if (checker.isSupported(screen)) {
            return checker.getNotchRect(screen);
        }
        return new Rect();
    }

    public final Rect getWindowVisibleRect(Activity screen) {
        Rect visibleRect = new Rect();
        Window window = screen.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect;
    }

    // Picks a vendor-specific notch checker by device brand.
    @RequiresApi(api = 26)
    public final Placeholder createRomChecker() {
        String string = getBrand();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps upper-casing independent of the user's locale, so the hash codes and
        // comparisons below stay stable.
        String str = string.toUpperCase(locale);
        // Each case re-checks equality because different strings can share a hash code; a mismatch
        // or unknown brand gets the base Placeholder.
        switch (str.hashCode()) {
            case -1706170181:
                if (str.equals(TextDecoder.decode(new byte[]{}, 207))) {
                    return new AdTracker();
                }
                return new Placeholder();
            case 2432928:
                if (str.equals(SecondaryTextDecoder.decode(new byte[]{}, 244))) {
                    return new AdEvent();
                }
                return new Placeholder();
            case 2634924:
                if (str.equals(SecondaryTextDecoder.decode(new byte[]{}, 154))) {
                    return new BannerAdManager();
                }
                return new Placeholder();
            case 2141820391:
                if (str.equals(SecondaryTextDecoder.decode(new byte[]{}, 126))) {
                    return new ClassLookup();
                }
                return new Placeholder();
            default:
                return new Placeholder();
        }
    }

    public final String getBrand() {
        String str = Build.BRAND;
        return str;
    }

    @RequiresApi(api = 28)
    public final Rect getCutoutRect(Activity screen) {
        DisplayCutout cutout = getCutout(screen);
        if (cutout == null) {
            return new Rect();
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    @RequiresApi(api = 28)
    public final DisplayCutout getCutout(Activity screen) {
        Window window = screen.getWindow();
        View decorView = window.getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Root insets are null while the decor view is not attached to a window, so an earlier
        // call reports no cutout.
        if (rootWindowInsets == null) {
            return null;
        }
        return rootWindowInsets.getDisplayCutout();
    }
}
