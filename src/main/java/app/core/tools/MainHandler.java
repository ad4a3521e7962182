/*
 * Posts runnables to one Handler bound to the main looper, so they run on the UI thread.
 */
package app.core.tools;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
