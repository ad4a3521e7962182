/*
 * Starts the app's SDKs in a fixed order. attachBaseContext hands the base context to startup code
 * before any component exists. onCreate sets up the context holder, preferences and event reporter
 * first, then analytics, startup, ads, payment and tracking. The class also supplies WorkManager's
 * configuration through Configuration.Provider.
 */
package com.yh.mnnxj.mi;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import ad.lifecycle.AppContext;
import app.ads.splash.splash.core.AdCallback;
import app.config.bootstrap.PrefsStore;
import app.pay.order.OrderPayManager;
import app.config.remote2.EventReporter;
import app.startup2.StartupServiceImpl;
import com.elrilix.SdkManager;
import com.xiaomi.onetrack.OneTrack;
import sdk.analytics.base.common.service.api.AdSdkConfig;
import sdk.analytics.core.AnalyticsHubService;

public class GameApplication extends Application implements Configuration.Provider {

    private final StartupServiceImpl startup = new StartupServiceImpl();

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so that getBaseContext and resources are available to the calls
        // after it.
        super.attachBaseContext(base);
        startup.onAttachContext(base);
        AdCallback.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        PrefsStore.init(this);
        EventReporter.getInstance().init(this);
        AdSdkConfig analytics = new AnalyticsHubService();
        analytics.applicationAttachBaseContext(this, getBaseContext());
        analytics.applicationOnCreate(this);
        analytics.init(this);
        startup.onAppCreate(this);
        AdCallback.onCreateApp(this);
        OrderPayManager.getInstance().init(this, new SdkManager());
        // The ids come from string resources. Tracking is created last, after every other part is
        // initialised.
        OneTrack.createInstance(this, new com.xiaomi.onetrack.Configuration(getString(R.string.onetrack_app_id), getString(R.string.onetrack_channel)));
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
