package ads.sdk.core;

import java.util.HashMap;

import ad.lifecycle.AppContext;
import app.config.remote2.EventReporter;
import com.talmetec.dispatch.AnalyticsDispatcher;

/**
 * The game's reporting front: its events and payments go to the analytics hub, and the hub hands the
 * key behaviours back here for the app's own event pipeline.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public void event(String name, String value) {
        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), name, value);
    }

    public void event(String name, HashMap<String, String> params) {
        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), name, params);
    }

    public void pay(double realAmount, double virtualAmount, int source) {
        AnalyticsDispatcher.getInstance().pay(realAmount, virtualAmount, source);
    }

    public void pay(double realAmount, String item, int count, double price, int source) {
        AnalyticsDispatcher.getInstance().pay(realAmount, item, count, price, source);
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> data) {
        HashMap<String, Object> properties = new HashMap<>();
        if (data != null) {
            properties.putAll(data);
        }
        EventReporter.getInstance().track(name, properties);
    }
}
