// Stand-in for the game-centre SDK's logger: it writes to android.util.Log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "MiGameSDK";
    private static final String TAG = DEF_TAG;

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
