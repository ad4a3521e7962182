/*
 * Builds an event from a JSON string. The constructor records name, channel, app id and send time,
 * stores the parsed JSON as properties and reads a priority from ConfigManager. It then turns the
 * string array under the trace-id key of a nested payload object into a list of EventRecord
 * objects. parseRecords must run before stripRecords, because stripping removes the very array it
 * reads. Parse errors are logged as warnings and leave the object partly filled.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class EventBatch extends EventData {
    private static final String defaultValue = null;
    private List<EventRecord> records = null;

    /**
     * Setters run in order until something throws. A missing payload object makes getJSONObject
     * throw before setProperties, so in that case properties, priority and records all stay unset.
     */
    public EventBatch(String eventName, String appId, String channel, String json) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            JSONObject properties = new JSONObject(json);
            JSONObject payload = properties.getJSONObject(ByteDecoder.decode(new byte[]{}, 104));
            setProperties(properties);
            setPriority(ConfigManager.getInstance().getInt(eventName, channel, ByteDecoder.decode(new byte[]{}, 79), 0));
            parseRecords(payload);
            // Removing the trace-id key after parsing keeps the raw key list out of the payload;
            // running it first would leave parseRecords nothing to read.
            stripRecords(payload);
        } catch (Exception e) {
            LogUtil.logWarning(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 108) + e.toString());
        }
    }

    private void stripRecords(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(EventData.EventKeys.KEY_TRACE_ID)) {
            jsonObject.remove(EventData.EventKeys.KEY_TRACE_ID);
        }
    }

    /**
     * Returns null when the payload had no non-empty trace-id array or parsing failed. An array
     * holding only empty strings gives an empty list instead.
     */
    public List<EventRecord> getRecords() {
        return this.records;
    }

    /**
     * Each non-empty string in the array becomes one record and empty entries are skipped. A
     * missing or non-array value leaves records untouched, because optJSONArray yields null.
     */
    public void parseRecords(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String suffix = null;
        try {
            JSONArray keyArray = jsonObject.optJSONArray(EventData.EventKeys.KEY_TRACE_ID);
            if (keyArray != null && keyArray.length() > 0) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < keyArray.length(); i++) {
                    String recordKey = keyArray.optString(i);
                    if (!TextUtils.isEmpty(recordKey)) {
                        // Make the key unique by appending a random UUID
                        if (recordKey.contains(StringDecoder.decode(new byte[]{}, 241)) && !recordKey.contains(ByteDecoder.decode(new byte[]{}, 4))) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(recordKey);
                            if (recordKey.contains(ByteDecoder.decode(new byte[]{}, 216))) {
                                suffix = ByteDecoder.decode(new byte[]{}, 237);
                            } else {
                                suffix = ByteDecoder.decode(new byte[]{}, 25);
                            }
                            sb.append(suffix);
                            sb.append(UUID.randomUUID().toString());
                            recordKey = sb.toString();
                        }
                        EventRecord eventRecord = new EventRecord();
                        // Each record copies the batch's event name, channel, send time and app
                        // id, so all records of one batch share one timestamp.
                        eventRecord.setAppId(getEventName());
                        eventRecord.setSessionId(getChannel());
                        eventRecord.setTimestamp(getSendTime());
                        eventRecord.setAppKey(getAppId());
                        eventRecord.setName(recordKey);
                        arrayList.add(eventRecord);
                    }
                }
                this.records = arrayList;
            }
        } catch (Throwable th) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 60), ByteDecoder.decode(new byte[]{}, 97) + th.getMessage());
        }
    }
}
