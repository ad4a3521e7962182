package com.xiaomi.onetrack.util;

import android.util.Log;

/** Log calls of the URL-record classes, going to android.util.Log. */
public class LogUtil {
    public static boolean debugMode = false;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
