package ad.core.base.runtime.app;

import android.app.Application;

import ad.lifecycle.AppContext;

/** The app's Application, as the app's context holder has it. */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AppContext.getInstance().getApplication();
    }
}
