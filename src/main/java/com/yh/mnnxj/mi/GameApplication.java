package com.yh.mnnxj.mi;

import android.app.Application;
import android.content.Context;

import ad.lifecycle.AppContext;
import app.startup2.StartupServiceImpl;

public class GameApplication extends Application {

    private final StartupServiceImpl startup = new StartupServiceImpl();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startup.onAttachContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        startup.onAppCreate(this);
    }
}
