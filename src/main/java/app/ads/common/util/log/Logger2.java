/*
 * Static wrappers over Android's error log, one with a throwable's stack trace and one without.
 */
package app.ads.common.util.log;

import android.util.Log;

public class Logger2 {

    public static void onError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void showError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
