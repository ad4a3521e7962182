/*
 * Runs posted Runnables one after another on a single lazily started background thread shared by
 * every caller.
 */
package com.xiaomi.onetrack.storage.thread;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class BackgroundHandler {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 239);
    private static final String tag = ByteDecoder.decode(new byte[]{}, 93);

    /**
     * The outer check skips the lock once the handler exists. The inner check stops two racing
     * callers from each starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Tasks run in the order they are posted, on the background thread rather than the caller's.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
