/*
 * Defines the contract an ad implementation fulfils: subclasses must answer state queries, show
 * the ad, and handle ready, failed, shown, permission, data and activity-result callbacks. Every
 * non-abstract method except isSupported has an empty body, so a subclass overrides only the hooks
 * it cares about. Callers can invoke any hook without checking whether the subclass handles it.
 */
package com.ads.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.api.ConfigCallback;
import app.sdk.api.ConfigData;

public abstract class AdCallback {

    public abstract boolean isLoaded();

    public abstract boolean isReady();

    /**
     * Returns the boxed Boolean.FALSE by default, so callers get a non-null "not supported" answer
     * unless a subclass overrides it.
     */
    public Boolean isSupported() {
        return Boolean.FALSE;
    }

    public void logEvent(String category, String action, ConfigCallback callback) {
    }

    public void scheduleTask(Context context, Runnable runnable) {
    }

    public abstract boolean isEnabled();

    public abstract void show();

    public void trackEvent(String category, String action) {
    }

    /**
     * The lifecycle hooks below do nothing by default, so it is harmless to forward every Activity
     * callback here whether or not the subclass uses it.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityRestarted(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityHidden(Activity activity) {
    }

    public void onActivityConfigChanged(Activity activity, Configuration newConfig) {

    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Unlike the lifecycle hooks, result handling is abstract, so every subclass must decide what
     * to do with a returned activity result.
     */
    public abstract void handleOnActivityResult(Activity activity, int i, int i2, Intent intent);

    public abstract void onAdReady(ConfigCallback callback);

    public abstract void onAdFailed(ConfigCallback callback, int i);

    public abstract void onAdShown(ConfigCallback callback);

    public void onAdFinished() {
    }

    /**
     * Also abstract, so each subclass must answer permission outcomes for the given ad id and type
     * through the supplied callback.
     */
    public abstract void onPermissionResult(int i, String[] grantResults, String adId, String type, ConfigCallback callback);

    public void onResult(int i, ConfigCallback callback) {
    }

    public void onExtraData(HashMap<String, String> extras, ConfigCallback callback) {
    }

    /**
     * Required data delivery, unlike onExtraData and onSettingsLoaded, which may be ignored.
     */
    public abstract void onDataReady(HashMap<String, String> data, ConfigCallback callback);

    public abstract int getType();

    public abstract ConfigData getAdInfo();

    public abstract ConfigData getAdView();

    public void onSettingsLoaded(HashMap<String, String> data) {
    }
}
