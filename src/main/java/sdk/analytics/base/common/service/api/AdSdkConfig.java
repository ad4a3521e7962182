/*
 * Declares callbacks a module implements to follow the Application's attach and create, each
 * Activity's create, resume and pause, and named events with string parameters.
 */
package sdk.analytics.base.common.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** A module's hooks into the app's start, its Activities and its events. */
public interface AdSdkConfig {
    void applyTextLayout();

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context context);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void init(Context context);

    void event(Context context, String eventName, HashMap<String, String> params);
}
