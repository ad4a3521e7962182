/*
 * Builds one batch event from a JSON payload string. The constructor stores the identifying
 * strings and the creation time, parses the payload, reads a priority from ConfigManager2 with a
 * default of 0, and turns the reserved array inside a nested params object into EventRecord
 * entries. parseEvents must run before removeEvents, because removeEvents drops that array from
 * the nested object. A failure at any step is logged and leaves the later steps undone. In that
 * case events stays null, which getEvents then returns.
 */
package com.xiaomi.onetrack.store.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.param.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stringprotect.runtime.core.decode.impl.StringDecoder;
import stringprotect.runtime.core.decode.impl.TextDecoder;

public class EventBatch extends EventData {

    private static final String emptyKey = null;
    private List<EventRecord> events = null;

    public EventBatch(String packageName, String appId, String eventName, String data) {
        try {
            setEventName(packageName);
            setPluginId(eventName);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            JSONObject json = new JSONObject(data);
            // getJSONObject throws if the key is missing or not an object, which skips setParams,
            // the priority lookup and event parsing.
            JSONObject params = json.getJSONObject(TextDecoder.decode(new byte[]{}, 29));
            setParams(json);
            // The priority is keyed by packageName and eventName; 0 is used when no configured
            // value exists.
            setPriority(ConfigManager2.getInstance().getInt(packageName, eventName, StringDecoder.decode(new byte[]{}, 198), 0));
            parseEvents(params);
            removeEvents(params);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 35) + e.toString());
        }
    }

    /**
     * The nested object is held inside the parsed payload, so removing the key changes that
     * payload too; a null params is ignored.
     */
    private void removeEvents(JSONObject params) {
        if (params == null) {
            return;
        }

        if (params.has(EventKeys.KEY_RESERVED)) {
            params.remove(EventKeys.KEY_RESERVED);
        }
    }

    public List<EventRecord> getEvents() {
        return events;
    }


    /**
     * Each non-blank entry of the reserved array becomes one record. Every record copies the same
     * batch fields: appId from getEventName, sessionId from getPluginId, appKey from getAppId, and
     * the shared creation time. If the array is missing or empty, events is left untouched; if
     * every entry is blank, events becomes an empty list.
     */
    public void parseEvents(JSONObject params) {
        if (params == null) {
            return;
        }

        try {
            JSONArray reserved = params.optJSONArray(EventKeys.KEY_RESERVED);
            if (reserved != null && reserved.length() > 0) {
                List<EventRecord> eventRecords = new ArrayList<EventRecord>();
                for (int i = 0; i < reserved.length(); i++) {
                    String oldEvent = reserved.optString(i);
                    if (TextUtils.isEmpty(oldEvent)) {
                        continue;
                    }
                    String newEvent = oldEvent;
                    // Names that match the first marker but not the second get a random UUID
                    // appended, with one of two separators chosen by the third marker. As a
                    // result, two identical entries yield two different names.
                    if (oldEvent.contains(TextDecoder.decode(new byte[]{}, 217)) && !oldEvent.contains(TextDecoder.decode(new byte[]{}, 40))) {
                        if (oldEvent.contains(StringDecoder.decode(new byte[]{}, 65))) {
                            newEvent = oldEvent + StringDecoder.decode(new byte[]{}, 179) + UUID.randomUUID().toString();
                        } else {
                            newEvent = oldEvent + StringDecoder.decode(new byte[]{}, 36) + UUID.randomUUID().toString();
                        }
                    }
                    EventRecord record = new EventRecord();
                    record.setAppId(getEventName());
                    record.setSessionId(getPluginId());
                    record.setTimestamp(getCreateTime());
                    record.setAppKey(getAppId());
                    record.setName(newEvent);
                    eventRecords.add(record);
                }
                // The list is published only after the whole loop finishes, so a throw mid-loop
                // leaves events at its earlier value.
                events = eventRecords;
            }
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 12) + e.getMessage());
        }
    }
}
