/*
 * Static wrappers over Android's info, warning and error logs; the error form also logs the
 * throwable's stack trace.
 */
package ads.sdk.util.core.log;

import android.util.Log;

public class Logger2 {

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
