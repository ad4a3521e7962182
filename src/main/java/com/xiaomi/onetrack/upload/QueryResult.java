package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.store.event.EventRecord;

import java.util.ArrayList;

/** One batch of due URL records, and whether the queue's end was reached. */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean isEnd;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean isEnd) {
        this.count = count;
        this.records = records;
        this.isEnd = isEnd;
    }
}
