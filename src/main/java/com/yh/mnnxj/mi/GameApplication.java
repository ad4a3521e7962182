package com.yh.mnnxj.mi;

import android.app.Application;

import ad.lifecycle.AppContext;
import app.config.remote2.EventReporter;
import sdk.analytics.base.common.service.api.AdSdkConfig;
import sdk.analytics.core.AnalyticsHubService;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        EventReporter.getInstance().init(this);
        AdSdkConfig analytics = new AnalyticsHubService();
        analytics.applicationAttachBaseContext(this, getBaseContext());
        analytics.applicationOnCreate(this);
        analytics.init(this);
    }
}
