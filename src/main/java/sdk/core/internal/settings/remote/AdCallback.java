package sdk.core.internal.settings.remote;

import ad.lifecycle.AppContext;

/** The session RemoteConfig asks before it queries native code: the app's context, enabled once the Application is up. */
public class AdCallback {

    public static AppContext getSession() {
        return AppContext.getInstance();
    }
}
