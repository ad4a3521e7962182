/*
 * Static wrappers: record writes to Android's info log, and append writes to its debug log.
 */
package app.ads.core.base.log;

import android.util.Log;

public class Logger2 {
    public static void record(String tag, String message) {
        Log.i(tag, message);
    }

    public static void append(String tag, String message) {
        Log.d(tag, message);
    }
}
