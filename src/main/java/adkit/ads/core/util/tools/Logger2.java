/*
 * Static wrappers that send a tag and message to Android's debug and warning logs.
 */
package adkit.ads.core.util.tools;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
