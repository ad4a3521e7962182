/*
 * Static wrappers that send a tag and message to Android's debug and error logs.
 */
package app.ads.common.core.log;

import android.util.Log;

public class Logger2 {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
