package com.yh.mnnxj.mi;

import android.app.Application;

import ad.lifecycle.AppContext;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
    }
}
