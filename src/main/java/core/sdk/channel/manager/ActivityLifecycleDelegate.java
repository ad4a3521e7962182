/*
 * Keeps a list of live Activities through the lifecycle callbacks: one is added on create and
 * removed on destroy, so killAll can finish every one still open. Tracking works only after this
 * object is registered with the Application; Activities created before that are not tracked.
 */
package core.sdk.channel.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.config.bootstrap.MainThreadUtils;

/** Follows the app's Activities for the channel, so that an exit can close them all. */
public class ActivityLifecycleDelegate implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleDelegate INSTANCE = new ActivityLifecycleDelegate();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifecycleDelegate getInstance() {
        return INSTANCE;
    }

    public void postDelayed2(Runnable runnable) {
        // Runs the task on the main thread after a fixed 500 ms delay.
        MainThreadUtils.postDelayed(runnable, 500L);
    }

    public void killAll() {
        // Iterates over a copy, so the list is left alone while finish calls are made.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clears the list at once, so destroy callbacks that arrive later find nothing to remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
}
