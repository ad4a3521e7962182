package ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * The app's context holder: the Application hands itself in at start, and the holder follows the
 * Activities so that callers get the one in front.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {

    /** Told when a task the app handed on is turned down. */
    public interface RejectedTaskHandler {
        void onRejected(int code);
    }

    /** A settings lookup that may veto native calls. */
    public interface Service {
        String query(String key, String defaultValue);
    }

    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private Activity activity;
    private List<String> tags;
    private RejectedTaskHandler handler;
    private Service service;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext getAppInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The Activity in front, else the Application: a context views can be made with. */
    public Context getAdId() {
        return activity != null ? activity : application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public boolean isEnabled() {
        return application != null;
    }

    public Service getService() {
        return service;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setHandler(RejectedTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
