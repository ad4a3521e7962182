/*
 * Uses the same single-thread posting scheme as BackgroundHandler, but logs the calling thread's
 * id on each post and when the handler thread is first created. All posted Runnables share one
 * lazily started HandlerThread and run in posting order.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class LoggedBackgroundHandler {
    private static final String tag = ByteDecoder.decode(new byte[]{}, 201);
    private static String threadName = StringDecoder.decode(new byte[]{}, 207);
    private static Handler handler;

    /**
     * Public, so callers can start the thread before the first post. The lock and the second null
     * check ensure only one thread is created when first calls race.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggedBackgroundHandler.class) {
                if (handler == null) {
                    Log.d(ByteDecoder.decode(new byte[]{}, 235), ByteDecoder.decode(new byte[]{}, 255) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        Log.d(ByteDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 210) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(task);
    }
}
