/*
 * Runs posted Runnables on one lazily created HandlerThread, so tasks run one at a time, in
 * posting order, off the caller's thread. ensureHandler creates the thread on the first post and
 * re-checks inside the class lock, so concurrent first calls start only one thread; that thread is
 * never quit.
 */
package com.xiaomi.onetrack.storage2;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class BackgroundHandler {
    private static final String tag = StringDecoder.decode(new byte[]{}, 217);
    private static String threadName = StringDecoder.decode(new byte[]{}, 205);
    private static Handler handler;

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }
}
