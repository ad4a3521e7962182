/*
 * Defines the contract an analytics backend implements: application and activity lifecycle hooks,
 * event reporting, level progress, purchase and reward tracking, player sign-in state, and debug
 * and OpenGL settings. A subclass must supply every abstract method. The page, first-launch,
 * account, parameter and upload hooks have empty bodies, so a backend overrides only the ones it
 * supports, and calls to the rest do nothing.
 */
package sdk.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsApi {

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Empty by default, so page tracking is opt-in; calls on a backend that doesn't override this
     * or onPageEnd are ignored.
     */
    public void onPageStart(String name) {}

    public void onPageEnd(String name) {}

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    /**
     * The event overloads differ only in payload: none, a single label, or a map of string
     * parameters; eventValue adds an int value on top of the map.
     */
    public abstract void event(Context context, String eventName, HashMap<String, String> params);

    public abstract void eventValue(Context context, String eventName, HashMap<String, String> params, int value);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String detail);

    public abstract void failLevel(String level, String detail);

    public abstract void pay(double amount, double value, int source);

    /**
     * Reports an item, its count and its unit price alongside the amount, while the overload above
     * takes only two doubles; both carry an int source.
     */
    public abstract void pay(double amount, String item, int count, double price, int source);

    public abstract void bonus(double value, int source);

    public abstract void bonus(String item, int count, double price, int source);

    public abstract void use(String item, int count, double price);

    public abstract void buy(String item, int count, double price);

    public abstract void setPlayerLevel(int level);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String source, String userId);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean enabled);

    public abstract void setOpenGLContext(GL10 gl);

    public void setFirstLaunchEvent(Context context, List<String> eventKeys) {}

    public void setAccountId(String accountId) {}

    public void trackCustomParameter(String key) {}

    public void trackCommonParameter(Map<String, Object> params) {}

    public void crashUpload(String action, HashMap<String, Object> data) {}

    public void realTimeUpload(String action, HashMap<String, Object> data) {}

}
