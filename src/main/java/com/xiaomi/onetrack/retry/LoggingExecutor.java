/*
 * Gives a second single-thread background executor with its own thread and handler, separate from
 * BackgroundExecutor's. It logs the calling thread id through android.util.Log on each post and
 * when the thread is created.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringResolver;

public class LoggingExecutor {
    private static String threadName = StringDecoder.decode(new byte[]{}, 75);

    private static final String tag = StringResolver.decode(new byte[]{}, 184);

    private static Handler handler;

    /**
     * Public, so callers can start the thread before the first post. Only the caller that passes
     * the locked check logs creation, so that message appears at most once.
     */
    public static void ensureThread() {
        if (null == handler) {
            synchronized (LoggingExecutor.class) {
                if (null == handler) {
                    Log.d(StringDecoder.decode(new byte[]{}, 76), StringResolver.decode(new byte[]{}, 44) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable event) {
        // Logged before ensureThread, so the id recorded is the posting thread's id, not the
        // worker's.
        Log.d(StringResolver.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 241) + Thread.currentThread().getId());
        ensureThread();
        handler.post(event);
    }
}
