/*
 * Exposes the analytics hub through the AdSdkConfig service interface. Each override passes its
 * arguments unchanged to the AnalyticsDispatcher singleton and returns nothing, so call order and
 * all state live in the dispatcher. The class holds no fields of its own.
 */
package sdk.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import sdk.analytics.base.common.service.api.AdSdkConfig;

@ServiceImpl
public class AnalyticsHubService implements AdSdkConfig {

    /** Only makes sure the hub singleton exists. */
    @Override
    public void applyTextLayout() {
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    /**
     * Passes both the Application and the separate Context through, leaving it to the dispatcher
     * to decide which one it uses.
     */
    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    /**
     * The params map is handed over as given, so a null or empty map reaches the dispatcher
     * unchanged.
     */
    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        AnalyticsDispatcher.getInstance().event(context, eventName, params);
    }

}
