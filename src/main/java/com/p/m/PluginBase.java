/*
 * Abstract base for platform plugins that a host drives through activity lifecycle hooks, callback
 * registration and result handlers. Subclasses must implement the abstract members, which report
 * availability, platform id and init state and handle activity results, sharing, permissions and
 * teardown. Every other hook has an empty default body, so a subclass overrides only the ones it
 * needs. Results are handed back through ConfigCallback objects passed into the methods.
 */
package com.p.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.core.api.ConfigCallback;
import app.core.api.ConfigStore;

public abstract class PluginBase {
    public abstract boolean isAvailable();

    public abstract int getPlatformId();

    public abstract boolean isSupported();

    public abstract boolean isInited();

    public abstract void registerCallback(ConfigCallback callback);

    public abstract void unregisterCallback(ConfigCallback callback);

    public abstract void updateUserInfo(ConfigCallback callback);

    public abstract ConfigStore getAccount();

    public abstract ConfigStore getSession();

    /**
     * The default does nothing and never runs onAuthenticated, so a subclass that needs that
     * callback must override this method.
     */
    public void initSdk(Context context, Runnable onAuthenticated) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onPause() {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    /**
     * Teardown has no default body, so each subclass must decide what to release.
     */
    public abstract void onDestroy();

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onRequestResult(String url, String method, ConfigCallback callback) {
    }

    public abstract void onShareResult(HashMap<String, String> result, ConfigCallback callback);

    public void onOrderInfo(HashMap<String, String> orderInfo, ConfigCallback callback) {
    }

    public void onUserInfo(HashMap<String, String> userInfo) {
    }

    /**
     * Returns a boxed Boolean; the default is false, and a caller that unboxes an overridden null
     * value would get a NullPointerException.
     */
    public Boolean getLoginFlag() {
        return false;
    }

    /**
     * The callback argument lets the subclass report the outcome, and onPermissionResult by
     * default ignores results.
     */
    public abstract void requestPermission(int resultCode, String[] permissions, String title, String message, ConfigCallback callback);

    public abstract void onResult(ConfigCallback callback, int resultCode);

    public void onPermissionResult(int resultCode, ConfigCallback callback) {
    }

    /**
     * Default ignores every event; subclasses override it to react to eventData and extra.
     */
    public void onEvent(String eventData, String extra) {
    }
}
