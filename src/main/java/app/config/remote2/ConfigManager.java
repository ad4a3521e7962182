/*
 * Loads the event rules from the stats_event_config preference. Before load runs, or when the
 * stored text is not valid JSON, the config is empty, so every event is allowed, none has a list
 * type and none is cached. sendNow posts a single event at once.
 */
package app.config.remote2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.config.AdEvent;
import app.config.base.common.util.PreferenceStore;

/**
 * The event config saved with the app's settings: which events may pass ("allowed", all when absent),
 * which are sent at once under a list type ("lists") and which are held back ("cached").
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private JSONObject config = new JSONObject();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void load() {
        try {
            config = new JSONObject(PreferenceStore.getString("stats_event_config", "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }

    /**
     * Linear scan; optString gives an empty string for entries that are missing.
     */
    private static boolean contains(JSONArray names, String name) {
        for (int i = 0; i < names.length(); i++) {
            if (name.equals(names.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowed(String name) {
        JSONArray allowed = config.optJSONArray("allowed");
        // A missing allowed key allows every name, while an empty array allows none.
        return allowed == null || contains(allowed, name);
    }

    public int getListType(String name) {
        JSONObject lists = config.optJSONObject("lists");
        // For lists {"open":2}, the name open gives 2 and any other name gives -1; a missing lists
        // object also gives -1.
        return lists == null ? -1 : lists.optInt(name, -1);
    }

    public void sendNow(int type, String name, Map<String, Object> properties) {
        // Copies the map so the caller's map is not changed; the event and list keys override
        // entries of the same name in the properties.
        HashMap<String, Object> event = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
        event.put("event", name);
        event.put("list", type);
        AdEvent.getShared().postMessage(new JSONObject(event).toString());
    }

    public boolean shouldCache(String name) {
        JSONArray cached = config.optJSONArray("cached");
        // Unlike allowed, a missing cached key means no event is cached.
        return cached != null && contains(cached, name);
    }
}
