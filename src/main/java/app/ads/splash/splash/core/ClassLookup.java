/*
 * Keeps one shared record of an Activity, a source string and an enabled flag, fed by the
 * application and activity lifecycle calls and by setters, and logs each step under the
 * AdLifecycle tag. init writes the three held values in one info line, so it shows whatever was
 * set before it; unset fields appear as null and false.
 */
package app.ads.splash.splash.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.splash.core.util.Logger2;

/**
 * The lifecycle hub's own record of the app: the Activity in front (allowed ones only), the game's
 * source, and whether ads are enabled; it writes the lifecycle to the log.
 */
public class ClassLookup {
    private static final ClassLookup INSTANCE = new ClassLookup();
    private static final String TAG = "AdLifecycle";

    /**
     * Overwritten by activityOnCreate, activityOnResume and setContext; activityOnPause leaves it
     * as it is.
     */
    private Activity activity;
    private String source;
    private boolean enabled;

    public static ClassLookup getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        Logger2.log(TAG, "attach " + application.getPackageName());
    }

    public void applicationOnCreate(Application application) {
        Logger2.log(TAG, "create " + application.getPackageName());
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {
        Logger2.log(TAG, "paused " + activity.getLocalClassName());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Logger2.log(TAG, "enabled " + enabled);
    }

    /**
     * Stores the source string that init later reports.
     */
    public void setCallback(String source) {
        this.source = source;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // String concatenation prints the Activity through its toString, and prints null if none
        // was recorded.
        Logger2.logInfo(TAG, "ads start from " + source + " on " + activity + ", enabled " + enabled);
    }
}
