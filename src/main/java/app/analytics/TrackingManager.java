/*
 * Keeps one shared TrackingManager that forwards analytics calls to AnalyticsDispatcher with the
 * application context. It passes lifecycle callbacks (pause, resume, destroy, and arrival at one
 * particular activity) on to every AdEvent in its adEvents map. saveValue writes an int to
 * PreferenceStore under a decoded key.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.common.sdk.util.Logger2;
import app.core.common.sdk.util.PreferenceStore;
import ad.lifecycle.AppContext;
import app.registry.cache.base.singleton.Singleton;
import com.talmetec.dispatch.AnalyticsDispatcher;
import app.config.json.model.cache.ActivityNameProvider;
import app.lib.strings.codec.impl.StringDecoder;
import app.lib.strings.codec.impl.TextDecoder;

public class TrackingManager extends Singleton {
    /**
     * Keyed by integer, and each lifecycle method walks values(), so entries get their callbacks
     * in HashMap iteration order rather than insertion order.
     */
    public final HashMap<Integer, AdEvent> adEvents = new HashMap<>();

    public TrackingManager() {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Returns the instance that Singleton keeps for this class, cast back to TrackingManager.
     */
    public static TrackingManager getInstance() {
        return (TrackingManager) Singleton.getInstance(TrackingManager.class);
    }

    public void event(String event, HashMap<String, String> items) {
        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), event, items);
    }

    public void init() {
        AnalyticsDispatcher.getInstance().init(AppContext.getInstance().getContext());
    }

    public void onPause() {
        if (adEvents.size() > 0) {
            for (AdEvent adEvent : adEvents.values()) {
                adEvent.pause();
            }
        }
    }

    public void saveValue(int i) {
        PreferenceStore.putInt(StringDecoder.decode(new byte[]{}, 89), i);
    }

    public void trackActivity(Activity activity) {
        // Fires only when the activity's local class name equals the provider's target name;
        // TextUtils.equals also counts two nulls as equal.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), ActivityNameProvider.getInstance().getTargetName())) {
            if (adEvents.size() > 0) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 48));
                for (AdEvent adEvent : adEvents.values()) {
                    adEvent.onActivity();
                }
            }
        }
    }

    public void onResume() {
        if (adEvents.size() > 0) {
            for (AdEvent adEvent : adEvents.values()) {
                adEvent.resume();
            }
        }
    }

    public void onDestroy() {
        if (adEvents.size() > 0) {
            for (AdEvent adEvent : adEvents.values()) {
                adEvent.destroy();
            }
        }
    }
}
