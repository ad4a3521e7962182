package com.xiaomi.onetrack.storage2;

import org.json.JSONArray;

import java.util.ArrayList;

/** A batch of stored events to upload: their JSON, their row ids, and whether it ends the queue. */
public class RecordBatch {
    public final JSONArray records;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean done;

    public RecordBatch(JSONArray records, int count, ArrayList<Long> ids, boolean done) {
        this.records = records;
        this.count = count;
        this.ids = ids;
        this.done = done;
    }
}
