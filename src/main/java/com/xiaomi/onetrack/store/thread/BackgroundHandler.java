/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread.
 * That thread and its Handler are created lazily on the first post and shared by all later calls.
 */
package com.xiaomi.onetrack.store.thread;

import android.os.Handler;
import android.os.HandlerThread;

import stringprotect.runtime.core.decode.impl.TextDecoder;

/**
 * 处理耗时操作
 */
public class BackgroundHandler {

    private static String threadName = TextDecoder.decode(new byte[]{}, 209);
    private static final String tag = TextDecoder.decode(new byte[]{}, 243);

    private static Handler handler;

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                // The outer check skips locking once the handler exists; this inner check makes
                // concurrent first callers start only one thread.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }

}
