package com.framework.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.f.j.BaseAdUnit;

import app.pay.order.JniHost;
import app.sdk.pay.order.AdCallback2;

/**
 * A login/pay channel of the framework: the framework creates it, follows the Activities for it and
 * calls init once; the channel logs in and pays, and hands each pay result back here.
 */
public abstract class BaseChannel implements Application.ActivityLifecycleCallbacks {
    private boolean initialized;

    public abstract String getChannel();

    public abstract int getSdkType();

    public abstract int getVersionCode();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, JniHost order);

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSupported(Context context) {
        return context != null;
    }

    /** Marks the channel ready once init has run. */
    public void markInitialized() {
        initialized = true;
    }

    /**
     * The pay result goes back to the pay unit of the order's pay type, which tells the game: status 0 paid,
     * 1 failed, 2 cancelled, below 0 not started.
     */
    public void notifyPayResult(JniHost order) {
        Log.i(getChannel(), "pay result " + order.getStatus() + " " + order.getNote() + " order " + order.getSubtitle());
        BaseAdUnit unit = AdCallback2.getInstance().getAd(order.getFlags());
        if (unit != null) {
            unit.handleResult(order);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
