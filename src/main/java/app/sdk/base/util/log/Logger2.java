/*
 * Writes tagged Android log lines: i at info level, e at error level with the throwable's stack
 * trace attached.
 */
package app.sdk.base.util.log;

import android.util.Log;

public class Logger2 {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
