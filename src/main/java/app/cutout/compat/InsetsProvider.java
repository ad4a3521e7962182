/*
 * Builds a Rect of status-bar insets that follows the current screen rotation. getStatusBarInsets
 * looks up a dimension resource by a decoded name, type and package. It reads that resource's
 * pixel offset as the bar height, using 0 when no id is found, and passes the height to
 * computeRotatedInsets. That method reads the default display's rotation from the window manager
 * and puts the height on the edge the bar occupies: top at 0°, left at 90°, right at 270°, and
 * none at 180°.
 */
package app.cutout.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import support.runtime.checks.ContextHelper;
import sdk.shared.internal.encoding.decoder.StringDecoder;
import sdk.shared.internal.encoding.decoder.ByteDecoder;

/**
 * 异形屏安全区获取
 */
public class InsetsProvider {

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getStatusBarInsets(final Context context) {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 0x69));
        // getIdentifier returns 0 when no resource matches, which is why the branch below tests
        // for a positive id.
        int resourceId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 0x46),
                ByteDecoder.decode(new byte[]{}, 0x3d),
                StringDecoder.decode(new byte[]{}, 0x47)
        );

        int statusBarHeight;

        if (resourceId > 0) {
            // Get the height using the resource ID
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        } else {
            // No such resource: no inset
            statusBarHeight = 0;
        }

        // Compute rotated insets based on the screen rotation
        return computeRotatedInsets(context, statusBarHeight);
    }

    /**
     * Rect arguments are (left, top, right, bottom), so a height of 63 at ROTATION_90 gives
     * Rect(63, 0, 0, 0), a left-edge inset.
     */
    public final Rect computeRotatedInsets(Context context, int statusBarHeight) {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 0xa0));
        Object systemService = context.getSystemService(ByteDecoder.decode(new byte[]{}, 10));
        // getSystemService returns null when the name matches no service, and this throw reports
        // that before the cast below.
        if (systemService == null) {
            throw new NullPointerException(ByteDecoder.decode(new byte[]{}, 0xd6));
        }
        Display display = ((WindowManager) systemService).getDefaultDisplay();
        ContextHelper.checkDisplay(display, ByteDecoder.decode(new byte[]{}, 7));
        Rect currentStatusBarRect;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                // Portrait
                currentStatusBarRect = new Rect(0, statusBarHeight, 0, 0);
                break;
            case Surface.ROTATION_90:
                // Landscape (right side up)
                currentStatusBarRect = new Rect(statusBarHeight, 0, 0, 0);
                break;
            case Surface.ROTATION_180:
                // Portrait upside down: no inset
                currentStatusBarRect = new Rect(0, 0, 0, 0);
                break;
            case Surface.ROTATION_270:
                // Landscape (left side up)
                // The right insets should be used
                currentStatusBarRect = new Rect(0, 0, statusBarHeight, 0);
                break;
            // getRotation returns one of the four Surface constants, so this branch only keeps the
            // result definitely assigned, with an empty inset.
            default:
                currentStatusBarRect = new Rect(0, 0, 0, 0);
        }

        return currentStatusBarRect;
    }

    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 0x5f));
        // 先写死
        return false;
    }

}
