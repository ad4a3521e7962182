/*
 * Converts dp to pixels by display density, rounded: 5 dp at 3.5 gives 18.
 */
package app.ads.common.util.display;

import android.content.Context;

public class DisplayUtils {

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
