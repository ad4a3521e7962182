/*
 * Checks ad tracking in two parts. First, trackAd is followed until EventStore.insert throws. Then
 * an EventBatch built from the same payload is expected to split its URL list into one record per
 * URL and leave that list empty in its properties, and adding the batch must post message 0 to the
 * upload scheduler's handler. The second test probes isRetryAllowed with hand-picked ages and try
 * counts.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.Await;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.storage2.EventStore;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.upload.UploadScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** Tracking URLs of ad events: queued as records, requested by the URL uploader, retried under 4 tries. */
@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {
    /**
     * Loopback addresses, so no outside host is asked.
     */
    private static final String URL_1 = "http://127.0.0.1:9/show";
    private static final String URL_2 = "http://127.0.0.1:9/click";

    @Test
    public void adEventUrlsBecomeRecordsAndScheduleTheUploader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrack oneTrack = OneTrack.createInstance(app, new Configuration("app", "mi"));
        // The payload and its URL list stand under hidden field names ("").
        Map<String, Object> payload = Collections.singletonMap("", new JSONObject().put("", new JSONArray().put(URL_1).put(URL_2)));
        oneTrack.trackAd("ad_show", payload);
        Await.until(() -> Await.thrownIn(EventStore.class, "insert"));

        EventBatch batch = new EventBatch("ad_show", "app", "mi", new JSONObject(payload).toString());
        // Record 1 is URL_2, so records follow the order of the URL list.
        assertEquals(2, batch.getRecords().size());
        EventRecord record = batch.getRecords().get(1);
        assertEquals(URL_2, record.getName());
        assertTrue(record.isValid());
        assertEquals(0, batch.getProperties().getJSONObject("").length());

        EventDatabase.getInstance().addEventAsync(batch);
        Await.until(() -> UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0));
    }

    @Test
    public void failedRecordsWaitTheirIntervalAndStopAtFourTries() {
        EventDatabase database = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        // Worked cases: 0 tries passes at age 0. 1 try needs at least 1000 ms (999 fails, 1000
        // passes). 2 tries still fails at 14999 ms. 4 tries fails even after eight days.
        assertTrue(database.isRetryAllowed(now, now, 0));
        assertFalse(database.isRetryAllowed(now, now - 999, 1));
        assertTrue(database.isRetryAllowed(now, now - 1000, 1));
        assertFalse(database.isRetryAllowed(now, now - 14999, 2));
        assertFalse(database.isRetryAllowed(now, now - 8L * 24 * 3600 * 1000, 4));
    }
}
