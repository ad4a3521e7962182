/*
 * Forwards dp-to-pixel conversion to DisplayUtils.dpToPx in the app.ui.text.common.display
 * package.
 */
package adkit.ads.core.util.display;

import android.content.Context;

import app.ui.text.common.display.DisplayUtils;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
