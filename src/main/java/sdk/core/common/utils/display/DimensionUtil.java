/*
 * Converts dp to pixels by passing both arguments to DisplayUtils.dpToPx.
 */
package sdk.core.common.utils.display;

import android.content.Context;

import app.ui.text.common.display.DisplayUtils;

public class DimensionUtil {

    public static int dp(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
