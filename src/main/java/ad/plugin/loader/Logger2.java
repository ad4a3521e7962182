/*
 * Static helpers that write a tagged message to the Android log: log at debug level, logError at
 * error level.
 */
package ad.plugin.loader;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
