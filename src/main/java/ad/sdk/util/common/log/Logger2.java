/*
 * Static wrappers that pass a tag and message to Android's warning and error logs.
 */
package ad.sdk.util.common.log;

import android.util.Log;

public class Logger2 {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
