/*
 * Passes a runnable and its delay in milliseconds straight to MainThreadUtils.postDelayed.
 */
package sdk.game.base.util.tools;

import app.config.bootstrap.MainThreadUtils;

public class MainHandler {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadUtils.postDelayed(runnable, delayMillis);
    }
}
