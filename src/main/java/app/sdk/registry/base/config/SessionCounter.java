/*
 * Reports the whole seconds elapsed since TextSizeLogger's recorded start time, through one shared
 * instance.
 */
package app.sdk.registry.base.config;

import ad.lifecycle.TextSizeLogger;

/** Counts the seconds since the app started. */
public class SessionCounter {
    private static final SessionCounter instance = new SessionCounter();

    public static SessionCounter getInstance() {
        return instance;
    }

    public int getCount() {
        // The division truncates: 2999 ms elapsed gives 2.
        return (int) ((System.currentTimeMillis() - TextSizeLogger.getStartTime()) / 1000);
    }
}
