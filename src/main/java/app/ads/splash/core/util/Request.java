package app.ads.splash.core.util;

import android.app.Application;

/** Whether the app runs in its main process, where the ad SDKs start. */
public class Request {

    public static boolean isEnabled(Application application) {
        return application.getPackageName().equals(Application.getProcessName());
    }
}
