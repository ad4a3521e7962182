/*
 * Only an EventBatch that has records does anything: each record is inserted through
 * EventDatabase.insertEvent, then one upload is triggered for the whole batch.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.upload.UploadScheduler;

/** Queues the tracking URLs that an event carries, then has the URL uploader run. */
public class AddEventTask implements Runnable {
    public final EventDatabase database;
    public final EventData event;

    public AddEventTask(EventDatabase database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // Other event types, and a batch with no record list, return without triggering an upload.
        if (!(event instanceof EventBatch) || ((EventBatch) event).getRecords() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) event).getRecords()) {
            EventDatabase.insertEvent(database, record);
        }
        UploadScheduler.getInstance().triggerUpload();
    }
}
