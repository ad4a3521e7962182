/*
 * Sends an error message and its throwable to Android's error log under the given tag.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
