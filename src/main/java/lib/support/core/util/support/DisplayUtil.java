/*
 * Converts density-independent pixels to whole pixels, rounding to the nearest pixel.
 */
package lib.support.core.util.support;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
