/*
 * Holds events until upload. save appends an event to a JSON array stored in preferences, and
 * cache keeps a map in memory only. upload merges both sets, clears them and posts the merged
 * array as one message. init must run before save, getCount or upload, since they read prefs.
 * These methods are synchronized on the instance, so read-modify-write passes over the stored
 * array never interleave.
 */
package app.config.remote.stats.upload;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AdEvent;

/**
 * The event pipeline's store: saved events stay in the app's preferences, held-back ones in memory,
 * until an upload hands them all to the report queue as one JSON array.
 */
public class Placeholder {
    private static final Placeholder instance = new Placeholder();
    private static final String EVENTS = "events";

    private final List<JSONObject> cached = new ArrayList<>();
    private SharedPreferences prefs;

    public static Placeholder getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("stats_events", Context.MODE_PRIVATE);
    }

    private JSONArray saved() {
        try {
            // A stored value that is not a valid array reads as empty, and the next save then
            // overwrites it.
            return new JSONArray(prefs.getString(EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized void save(String eventName, String event) {
        try {
            JSONArray events = saved();
            // The event must be JSON object text; otherwise the exception is printed and nothing
            // is saved. eventName is not stored.
            events.put(new JSONObject(event));
            prefs.edit().putString(EVENTS, events.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized int getCount() {
        return saved().length();
    }

    public synchronized void cache(String eventName, Map<String, Object> properties) {
        // Cached events live only in memory until the next upload.
        cached.add(new JSONObject(properties));
    }

    public synchronized void upload() {
        JSONArray events = saved();
        for (JSONObject event : cached) {
            events.put(event);
        }
        cached.clear();
        // When both sets are empty nothing is posted and nothing is removed.
        if (events.length() == 0) {
            return;
        }
        // The stored events are removed before the post, so the posted array is their only copy.
        prefs.edit().remove(EVENTS).apply();
        AdEvent.getShared().postMessage(events.toString());
    }
}
