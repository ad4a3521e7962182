/*
 * Fills an EventData from plain strings: send time is the current time, properties are parsed from
 * JSON text, and priority comes from ConfigManager for this event name and channel.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class CachedEvent extends EventData {
    private static final String LOG_TAG = null;

    public CachedEvent(String eventName, String appId, String channel, String properties) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            setProperties(new JSONObject(properties));
            setPriority(ConfigManager.getInstance().getInt(eventName, channel, StringDecoder.decode(new byte[]{}, 207), 1));
        } catch (Exception e) {
            // Failures are only logged and fields set earlier stay, so invalid properties text
            // leaves properties null and priority 0.
            Logger2.error(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 176) + e.toString());
        }
    }
}
