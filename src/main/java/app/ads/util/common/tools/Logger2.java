/*
 * Static wrappers over Android's debug, info, warning and error logs, each taking a tag and a
 * message.
 */
package app.ads.util.common.tools;

import android.util.Log;

public class Logger2 {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * The throwable is passed through, so the error log includes its stack trace.
     */
    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
