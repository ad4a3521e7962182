/*
 * Hooks the ad tracker into the host app's lifecycle. Each LifecycleCallbacks method passes its
 * arguments unchanged to the AdTracker returned by getInstance(), so all tracking state lives in
 * that one shared instance and this class holds none.
 */
package app.core.ads.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.module.api.service.ads.LifecycleCallbacks;

@ServiceImpl
public class CloseListener implements LifecycleCallbacks{
    @Override
    public void init(Context context) {
        AdTracker.getInstance().init(context);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AdTracker.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdTracker.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdTracker.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdTracker.getInstance().activityOnPause(activity);
    }

    /**
     * Only the Intent arrives here, with no Activity, so the tracker gets just that.
     */
    @Override
    public void onActivityNewIntent(Intent intent) {
        AdTracker.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void createInstance() {
        // Calls getInstance() only so the singleton exists early, and drops the result.
        AdTracker.getInstance();
    }
}
