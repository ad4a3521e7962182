/*
 * Counts events by name and adds up durations for one session. init clears both, and buildRecord
 * puts them into a map with the given index, book and extra. Nothing here is synchronized.
 */
package app.config.remote2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The session's record: how often each event came and the time spent in the ad SDK's screens. */
public class ClassLookup {
    private static final ClassLookup instance = new ClassLookup();

    private final HashMap<String, Integer> counts = new HashMap<>();
    private long duration;

    public static ClassLookup getInstance() {
        return instance;
    }

    public void init() {
        counts.clear();
        duration = 0;
    }

    public void record(String eventName, Map<String, Object> properties) {
        Integer count = counts.get(eventName);
        // A name seen for the first time stores 1; three records of the same name give 3.
        counts.put(eventName, count == null ? 1 : count + 1);
    }

    public void addDuration(int millis) {
        // Adds an int number of milliseconds to a long total, so the sum does not wrap at the int
        // limit.
        duration += millis;
    }

    public HashMap<String, Object> buildRecord(int index, String book, String extra) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("index", index);
        record.put("book", book);
        record.put("extra", extra);
        record.put("duration", duration);
        // The counts go out as a JSON object keyed by event name.
        record.put("events", new JSONObject(counts));
        return record;
    }
}
