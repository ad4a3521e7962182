/*
 * Converts dp to pixels by display density, rounded: 16 dp at 2.625 gives 42.
 */
package app.ads.support.display.util;

import android.content.Context;

public class DimensionUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
