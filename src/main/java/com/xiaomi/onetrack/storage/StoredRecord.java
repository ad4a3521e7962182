/*
 * Plain mutable holder for one stored row: tag, content, timestamp, JSON payload and a count.
 * RecordQueryTask fills it field by field; the four-argument constructor sets every field except
 * tag, which stays null. toString joins all fields and prints null for any that are unset.
 */
package com.xiaomi.onetrack.storage;

import org.json.JSONObject;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class StoredRecord {
    public long count;
    public String tag;

    public String content;
    public long time;
    public JSONObject json;

    public StoredRecord() {
    }

    public StoredRecord(String content, long time, JSONObject json, int count) {
        this.content = content;
        this.time = time;
        this.json = json;
        this.count = count;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 93) + tag + "'" + ByteDecoder.decode(new byte[]{}, 42) + count + StringDecoder.decode(new byte[]{}, 231) + time + ByteDecoder.decode(new byte[]{}, 119) + content + "'" + StringDecoder.decode(new byte[]{}, 81) + json + "'}";
    }
}
