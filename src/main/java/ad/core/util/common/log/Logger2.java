/*
 * Static helpers that write a tagged message to the Android log: info at info level, error at
 * error level.
 */
package ad.core.util.common.log;

import android.util.Log;

public class Logger2 {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
