/*
 * Writes tagged messages to the Android log: log at debug level, logEvent at info level.
 */
package app.sdk.base.config.bootstrap;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logEvent(String tag, String message) {
        Log.i(tag, message);
    }
}
