package app.ads.manager;

import android.content.Context;

import ad.lifecycle.AppContext;

/** The app's context, as the app's context holder has it. */
public class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }
}
