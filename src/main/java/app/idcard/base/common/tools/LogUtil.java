/*
 * Static wrapper that sends debug-level messages to Android's log under a tag.
 */
package app.idcard.base.common.tools;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
