package core.sdk.base.base.util;

import android.content.Context;

import ad.lifecycle.AppContext;

/** The context holder AppHelper hands native code: the one the Application handed in. */
public class AdCallback {
    private static final AdCallback INSTANCE = new AdCallback();

    public static AdCallback getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }
}
