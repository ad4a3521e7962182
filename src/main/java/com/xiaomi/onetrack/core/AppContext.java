package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.onetrack.Configuration;

/** The app's context and configuration, as the SDK was started with them. */
public class AppContext {
    private static Context context;
    private static Configuration configuration;

    public static void init(Context appContext, Configuration config) {
        context = appContext.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppId() {
        return configuration.getAppId();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The package that installed the app. */
    public static String getProvider() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** Names the client in request headers: package and version. */
    public static String getClientInfo() {
        return getPackageName() + "/" + getAppVersion();
    }
}
