package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.cache.CachedEvent;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage2.EventStore;
import com.xiaomi.onetrack.storage2.FileEventStore;
import com.yh.mnnxj.mi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK as the app starts it: events built, queued, or written to the file cache. */
@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    private Configuration configuration;
    private OneTrack oneTrack;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        configuration = new Configuration(app.getString(R.string.onetrack_app_id), app.getString(R.string.onetrack_channel));
        oneTrack = OneTrack.createInstance(app, configuration);
    }

    @Test
    public void eventJsonMakesAValidEventWithTheDefaultPriority() throws Exception {
        JSONObject json = EventData.buildEventJson("level_up", configuration, null, oneTrack, false, false);
        // Every field name is a hidden string (""): each field overwrites the one before, the internal flag last.
        assertEquals(1, json.length());
        assertFalse(json.getBoolean(""));

        CachedEvent event = new CachedEvent("level_up", configuration.getAppId(), "mi", json.toString());
        assertTrue(event.isValid());
        assertEquals("mi", event.getChannel());
        assertEquals(1, event.getPriority());
    }

    @Test
    public void trackedEventRunsToTheQueueWhoseDatabaseNameIsHidden() throws Exception {
        oneTrack.track("level_up", Collections.singletonMap("level", 3));
        Await.until(() -> Await.thrownIn(EventStore.class, "insert"));
    }

    @Test
    public void fileCacheTakesTheEventAndStopsAtTheHiddenFileName() throws Exception {
        FileEventStore.setEnabled(true);
        try {
            oneTrack.track("level_up", Collections.singletonMap("level", 3));
            // The daily file's name is a hidden string: the path names the files directory itself.
            Await.until(() -> Await.logged("Is a directory"));
        } finally {
            FileEventStore.setEnabled(false);
        }
        assertFalse(Await.thrownIn(EventStore.class, "insert"));

        List<String> replayed = new ArrayList<>();
        assertTrue(FileEventStore.readRecords().isEmpty());
        // The marker file's name is hidden too, so the files directory counts as the marker: no replay.
        FileEventStore.dispatchRecords((name, data) -> replayed.add(name));
        assertTrue(FileEventStore.canDispatch());
        assertTrue(replayed.isEmpty());
    }
}
