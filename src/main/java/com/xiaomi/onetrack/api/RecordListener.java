package com.xiaomi.onetrack.api;

/** Receives each record replayed from the file cache. */
public interface RecordListener {
    void onRecord(String eventName, String data);
}
