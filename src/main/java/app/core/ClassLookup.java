package app.core;

import android.content.Context;

import ad.lifecycle.AppContext;

/** The context holder AgentManager asks for the app's context: the Activity in front, else the Application. */
public class ClassLookup {
    private static final ClassLookup INSTANCE = new ClassLookup();

    public static ClassLookup getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getInstance().getAdId();
    }
}
