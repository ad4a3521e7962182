package com.yh.mnnxj.mi;

import android.app.Application;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneTrack.createInstance(this, new Configuration(getString(R.string.onetrack_app_id), getString(R.string.onetrack_channel)));
    }
}
