/*
 * Polling and log-search helpers for tests whose SDK work runs on other threads. until spins on a
 * condition, while thrownIn and logged scan Robolectric's captured log for failures the SDK caught
 * and logged.
 */
package com.xiaomi.onetrack;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Test helper: waits for the SDK's worker threads, and looks through the log they write. */
public final class Await {
    private Await() {
    }

    /**
     * Checks every 20 ms for up to 10 seconds of wall-clock time and throws AssertionError after
     * that. A condition that is already true returns at once, without sleeping.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Whether a logged throwable was thrown from within the given method. */
    public static boolean thrownIn(Class<?> type, String method) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Follows the cause chain as well, so a wrapped exception still matches. Returns true
            // on the first frame whose class name and method name both match exactly.
            for (Throwable t = item.throwable; t != null; t = t.getCause()) {
                for (StackTraceElement frame : t.getStackTrace()) {
                    if (frame.getClassName().equals(type.getName()) && frame.getMethodName().equals(method)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
