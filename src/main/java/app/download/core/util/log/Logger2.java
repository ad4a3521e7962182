/*
 * Static wrapper that writes error-level messages to Android's log under a tag.
 */
package app.download.core.util.log;

import android.util.Log;

public class Logger2 {

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
