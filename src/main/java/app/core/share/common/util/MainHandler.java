/*
 * Hands each runnable unchanged to MainThreadUtils.post, which does the posting.
 */
package app.core.share.common.util;

import app.config.bootstrap.MainThreadUtils;

public class MainHandler {

    public static void post(Runnable runnable) {
        MainThreadUtils.post(runnable);
    }
}
