package sdk.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kp.analytics.AnalyticsHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import sdk.analytics.base.common.service.api.AdSdkConfig;

@ServiceImpl
public class AnalyticsHubService implements AdSdkConfig {

    /** Only makes sure the hub singleton exists. */
    @Override
    public void applyTextLayout() {
        AnalyticsHub.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        AnalyticsHub.getInstance().event(context, eventName, params);
    }

}
