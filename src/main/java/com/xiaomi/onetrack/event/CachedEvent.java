/*
 * Turns an event name, app id, plugin id and a JSON parameter string into an event record. It
 * stamps the record with the current time and sets its priority from a configuration lookup keyed
 * by event name and plugin id.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.param.EventData;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import encrypted.strings.runtime.decode.impl.Placeholder;
import encrypted.strings.runtime.decode.impl.StringDecoder;

public class CachedEvent extends EventData {
    private static final String TAG = null;

    public CachedEvent(String eventName, String appId, String pluginId, String params) {
        try {
            setEventName(eventName);
            setPluginId(pluginId);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            // new JSONObject throws JSONException on malformed text, so the catch is reached
            // before setPriority: name, plugin id, app id and create time stay set, params stays
            // null and priority stays 0, and isValid then returns false.
            setParams(new JSONObject(params));
            setPriority(ConfigManager2.getInstance().getInt(
                    eventName,
                    pluginId,
                    Placeholder.decode(new byte[0], 236),
                    1));
        } catch (Exception e) {
            // Failures are only logged and the object is still constructed, so callers must check
            // isValid rather than rely on an exception.
            Logger2.error(Placeholder.decode(new byte[0], 226),
                    StringDecoder.decode(new byte[0], 160) + e.toString());
        }
    }
}
