/*
 * Runs posted Runnables on one background HandlerThread that is created on first use and shared by
 * every caller of post.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringResolver;

public class BackgroundExecutor {
    private static String threadName = StringResolver.decode(new byte[]{}, 67);

    private static final String tag = StringDecoder.decode(new byte[]{}, 6);

    private static Handler handler;

    /**
     * The first null test skips the lock once the handler exists. The second test, made under the
     * class lock, stops two racing first callers from each starting a thread.
     */
    private static void ensureThread() {
        if (null == handler) {
            synchronized (BackgroundExecutor.class) {
                if (null == handler) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Events posted through the one handler run on its looper thread, never on the caller's
     * thread.
     */
    public static void post(Runnable event) {
        ensureThread();
        handler.post(event);
    }
}
