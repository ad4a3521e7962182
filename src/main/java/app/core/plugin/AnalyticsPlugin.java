/*
 * Each supported AnalyticsApi call is forwarded, with its arguments unchanged and in order, to one
 * abstract hook that a concrete plugin implements. The three event overloads are split by argument
 * shape, and the two pay overloads by whether an item and price are given. init passes back the
 * subclass's own result. Every other hub call, whether lifecycle, level, item or profile, is
 * overridden as an empty body, so it does nothing unless a subclass overrides it again.
 */
package app.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import sdk.analytics.core.AnalyticsApi;

/**
 * A hub plugin that reports events and payments only: the hub's calls reach it under its own names;
 * levels, items and profiles it leaves alone.
 */
public abstract class AnalyticsPlugin extends AnalyticsApi {

    /**
     * Receives the map form of event, with the same context, name and params.
     */
    public abstract void sendEvent(Context context, String eventId, HashMap<String, String> params);

    public abstract void recordPay(double money, double coin, int source);

    /**
     * Receives the item form of pay, in the order amount, item, count, price, source.
     */
    public abstract void recordPayWithCurrency(double money, String item, int number, double price, int source);

    public abstract boolean initialize(Context context);

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    /**
     * Receives event(context, name, label), with the label as its third argument.
     */
    public abstract void onEventExtra(Context context, String eventId, String value);

    /**
     * Receives the name-only event overload: its second argument is the event name.
     */
    public abstract void onEventLabel(Context context, String label);

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        sendEvent(context, eventName, params);
    }

    @Override
    public void event(Context context, String eventName, String label) {
        onEventExtra(context, eventName, label);
    }

    @Override
    public void event(Context context, String eventName) {
        onEventLabel(context, eventName);
    }

    @Override
    public void pay(double amount, double value, int source) {
        recordPay(amount, value, source);
    }

    @Override
    public void pay(double amount, String item, int count, double price, int source) {
        recordPayWithCurrency(amount, item, count, price, source);
    }

    @Override
    public boolean init(Context context) {
        // The subclass's boolean is returned unchanged, so the hub sees its success or failure.
        return initialize(context);
    }

    @Override
    public void onCreate(Activity activity) {
        onActivityCreated(activity);
    }

    @Override
    public void onResume(Activity activity) {
        onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        onActivityPaused(activity);
    }

    /**
     * Empty: a subclass that needs destroy handling must override this method itself.
     */
    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void applicationAttachBaseContext(Application application) {}

    @Override
    public void applicationOnCreate(Application application) {}

    /**
     * Value-bearing events are dropped here and never reach sendEvent.
     */
    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {}

    @Override
    public void startLevel(String level) {}

    @Override
    public void finishLevel(String level, String detail) {}

    @Override
    public void failLevel(String level, String detail) {}

    @Override
    public void bonus(double value, int source) {}

    @Override
    public void bonus(String item, int count, double price, int source) {}

    @Override
    public void use(String item, int count, double price) {}

    @Override
    public void buy(String item, int count, double price) {}

    @Override
    public void setPlayerLevel(int level) {}

    @Override
    public void profileSignIn(String userId) {}

    @Override
    public void profileSignIn(String source, String userId) {}

    @Override
    public void profileSignOff() {}

    @Override
    public void setDebugMode(boolean enabled) {}

    @Override
    public void setOpenGLContext(GL10 gl) {}
}
