/*
 * Hands a Runnable straight to MainThreadUtils.post, with no delay or checks of its own.
 */
package ad.core.base.common.util;

import app.config.bootstrap.MainThreadUtils;

public class MainThreadPoster {

    public static void post(Runnable runnable) {
        MainThreadUtils.post(runnable);
    }
}
