/*
 * Static wrappers that pass a tag and message to Android's debug, info and error logs, with no
 * throwable.
 */
package ads.sdk.util.support.log;

import android.util.Log;

public class Logger2 {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
