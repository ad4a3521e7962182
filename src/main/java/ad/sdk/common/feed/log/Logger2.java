/*
 * Thin static wrappers that pass a tag and message to Android's info and warning logs.
 */
package ad.sdk.common.feed.log;

import android.util.Log;

public class Logger2 {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
