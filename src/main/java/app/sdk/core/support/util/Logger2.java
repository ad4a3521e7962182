/*
 * Writes a tagged message to the Android log at info level.
 */
package app.sdk.core.support.util;

import android.util.Log;

public class Logger2 {
    public static void report(String tag, String message) {
        Log.i(tag, message);
    }
}
