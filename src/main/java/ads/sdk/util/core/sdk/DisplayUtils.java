package ads.sdk.util.core.sdk;

import android.content.Context;

public class DisplayUtils {

    /** A length in pixels, in dp. */
    public static float getDensity(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
