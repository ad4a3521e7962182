/*
 * Forwards each lifecycle callback this class receives to the OrderPayManager singleton, one call
 * per event, passing its arguments through unchanged. It holds no state of its own, so any
 * ordering rules between events are whatever OrderPayManager requires.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.pay.common.module.lifecycle.api.LifecycleCallbacks;

@ServiceImpl
public class LifecycleDelegate implements LifecycleCallbacks {
    @Override
    public void initInstance() {
        // Only fetches the singleton and discards it, so any work its first call performs happens
        // at this point rather than in a later callback.
        OrderPayManager.getInstance();
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        OrderPayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    /**
     * Unlike the other methods, this passes a plain Context rather than an Activity or
     * Application.
     */
    @Override
    public void init(Context context) {
        OrderPayManager.getInstance().init(context);
    }
}
