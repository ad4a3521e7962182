package app.config.remote2;

import java.util.HashMap;
import java.util.Map;

import app.config.base.common.util.PreferenceStore;

/** The event pipeline's session: whether it runs, its counters and the parameters added to every event. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    private static final String SESSIONS = "stats_sessions";

    public final HashMap<String, Object> dynamicParams = new HashMap<>();
    private final HashMap<String, Integer> values = new HashMap<>();
    private int state;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public void start() {
        state = 1;
    }

    /** Counts one more session of the app. */
    public void refresh() {
        PreferenceStore.putLong(SESSIONS, PreferenceStore.getLong(SESSIONS, 0) + 1);
    }

    public void reset() {
        state = 0;
        values.clear();
        dynamicParams.clear();
    }

    public void setValue(String key, int value) {
        values.put(key, value);
    }

    public int getValue(String key, int defaultValue) {
        Integer value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /** What the launch events carry besides their own parameters: the number of sessions so far. */
    public HashMap<String, Object> getExtraParams(String eventName, int value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(SESSIONS, PreferenceStore.getLong(SESSIONS, 0) + value);
        return params;
    }

    public void trackStrings(String eventName, HashMap<String, String> properties) {
        EventReporter.getInstance().track(eventName, new HashMap<String, Object>(properties));
    }

    public void trackMap(Map<String, Object> map) {
        dynamicParams.putAll(map);
    }

    public void trackName(String eventName) {
        EventReporter.getInstance().track(eventName, null);
    }
}
