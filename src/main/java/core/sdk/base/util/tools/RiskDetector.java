package core.sdk.base.util.tools;

import android.content.Context;
import android.provider.Settings;

/** The device settings a risk check reads, by name (such as adb_enabled); null when the device has none. */
public class RiskDetector {

    public static String getData(Context context, String name) {
        return Settings.Global.getString(context.getContentResolver(), name);
    }
}
