package com.yh.mnnxj.mi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import ad.lifecycle.AppContext;
import app.config.bootstrap.PrefsStore;

public class GameApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        PrefsStore.init(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
