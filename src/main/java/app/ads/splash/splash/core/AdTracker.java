package app.ads.splash.splash.core;

import app.ads.splash.core.util.Logger2;

/** Writes the hub's start steps to the log: 0 the base context, 1 the Application's create. */
public class AdTracker {

    public static void init(int step) {
        Logger2.logInfo("AdTracker", "ad start step " + step);
    }
}
