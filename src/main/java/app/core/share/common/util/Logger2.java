/*
 * Static wrapper that sends debug-level messages to Android's log under a tag.
 */
package app.core.share.common.util;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
