/*
 * Writes the message to the Android log at info level, tagged.
 */
package sdk.core.platform.base.util;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
