/*
 * Thin static wrappers over android.util.Log. Each level has several alias methods that make the
 * same Log call with the tag unchanged, so callers get identical output whichever alias they use.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The SDK's log: each call goes to android.util.Log under the caller's tag. */
public class Logger2 {
    public static boolean debugMode = false;
    public static boolean debugEnabled = false;
    public static boolean isDebug = false;

    /**
     * The three tag helpers return their argument as it is, so a tag built through them equals the
     * raw tag.
     */
    public static String buildTag(String tag) {
        return tag;
    }

    public static String formatTag(String tag) {
        return tag;
    }

    public static String tag(String tag) {
        return tag;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The Throwable overloads pass the exception on to Log, which appends its stack trace to the
     * message.
     */
    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
