/*
 * Posts runnables to one Handler on the main looper, so they run on the UI thread in the order
 * they were posted, either at once or after a delay in milliseconds.
 */
package app.config.bootstrap;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
