/*
 * Mutable holder for one cached row (key, priority, timestamp, payload text and an optional JSON
 * extra), which RecordQueryTask fills from a cursor.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import guard.runtime.text.decode.impl.StringDecoder;
import guard.runtime.text.decode.impl.Placeholder;

public class CacheRecord {
    public String key;
    public long priority;
    public long timestamp;
    public String payload;
    public JSONObject extra;

    // 重写toString()方法，设定具体内容
    @Override
    public String toString() {
        // Builds a readable string of all five fields; a null extra prints as null.
        return StringDecoder.adData(new byte[0], 235) + this.key + '\'' + StringDecoder.adData(new byte[0], 217) + this.priority + StringDecoder.adData(new byte[0], 135) + this.timestamp + Placeholder.timer(new byte[0], 242) + this.payload + '\'' + Placeholder.timer(new byte[0], 174) + this.extra + '\'' + '}';
    }
}
