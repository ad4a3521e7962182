/*
 * Converts dp to pixels by display density, rounded: 10 dp at 2.75 gives 28.
 */
package ad.sdk.util.common.screen;

import android.content.Context;

public class ScreenUtils {

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
