/*
 * Static helpers that pass a tag and message to the Android log: log writes at debug level,
 * logWarn at warning level.
 */
package ad.banner.core.util.log;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
