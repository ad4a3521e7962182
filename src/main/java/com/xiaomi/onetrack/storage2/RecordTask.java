/*
 * Writes one event's JSON text to the file cache through FileEventStore.writeRecord, on whatever
 * thread runs this task.
 */
package com.xiaomi.onetrack.storage2;

/** Appends one record to today's cache file. */
public class RecordTask implements Runnable {
    public final String eventName;
    public final String data;

    public RecordTask(String eventName, String data) {
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public void run() {
        FileEventStore.writeRecord(eventName, data);
    }
}
