/*
 * Posts runnables, either at once or after a delay in milliseconds, to one shared Handler that
 * MainThreadUtils supplies.
 */
package app.config.bootstrap;

import android.os.Handler;

public class TaskScheduler {

    public static void postDelayed(Runnable r, long delay) {
        MainHandlerHolder.getHandler().postDelayed(r, delay);
    }

    public static void post(Runnable r) {
        MainHandlerHolder.getHandler().post(r);
    }

    /**
     * The holder creates the handler on first use, and class initialization runs only once, even
     * across threads.
     */
    public static class MainHandlerHolder {
        public static final Handler handler = MainThreadUtils.getMainHandler();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static Handler getHandler() {
        return MainHandlerHolder.getHandler();
    }
}
