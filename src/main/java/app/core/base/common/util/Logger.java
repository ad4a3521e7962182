/*
 * Static wrapper that writes error-level messages to Android's log under a tag.
 */
package app.core.base.common.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
