/*
 * Tests that EventReporter saves each tracked event, together with its properties and extra
 * fields, in the "stats_events" preferences and has them uploaded on the thirtieth event. The
 * upload Placeholder's count tracks how many events are pending. The AdEvent queue is cleared and
 * its URL emptied so that no report goes out to a server.
 */
package app.config.remote2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AdEvent;
import app.config.remote.stats.upload.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void savesEnrichedEventsAndUploadsFromThirty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An upload at the start brings the pending count to zero, so the count after each track
        // below equals the loop index.
        Placeholder.getInstance().upload();
        AdEvent.getShared().queue.clear();
        AdEvent.getShared().reportUrl = "";

        // Tracks 29 events; each one has to raise the pending count by exactly one.
        for (int i = 1; i < 30; i++) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("score", i);
            EventReporter.getInstance().track("round_end", properties);
            assertEquals(i, Placeholder.getInstance().getCount());
        }
        // The events are stored as a JSON array under the "events" key, and the first entry is the
        // first event tracked.
        JSONObject saved = new JSONArray(app.getSharedPreferences("stats_events", 0).getString("events", "[]")).getJSONObject(0);
        // The caller's properties are kept in the stored event.
        assertEquals(1, saved.getInt("score"));
        // The added fields' names are hidden strings (""): each overwrites the one before, the last stays.
        assertTrue(saved.has(""));

        // The thirtieth event, even one with no properties, triggers the upload and resets the
        // pending count to 0.
        EventReporter.getInstance().track("round_end", new HashMap<String, Object>());
        assertEquals(0, Placeholder.getInstance().getCount());
    }
}
