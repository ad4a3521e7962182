/*
 * Static wrappers that send a tag and message to Android's debug and info logs.
 */
package app.ads.splash.core.util;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
