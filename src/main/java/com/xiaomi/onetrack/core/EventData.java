/*
 * Holds one analytics event (name, app id, channel, priority, JSON properties, timestamp and send
 * time) and builds the JSON header that goes with events. Instances come either from the no-arg
 * constructor plus setters, as CachedEvent does, or from EventBuilder, whose values the private
 * constructor copies through static accessors. The two static header builders gather device,
 * locale, network, session and identity values from DeviceInfo, DeviceUtil, PreferenceStore and
 * other helpers into a new JSONObject on each call. One takes its event name and app id from its
 * arguments and the configuration, the other from an ApiEvent. Every key they write is an
 * EventKeys field.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IdUtil;
import com.xiaomi.onetrack.util.KeyProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class EventData {
    private static final String LOG_TAG = null;
    public static final int TYPE_DEFERRED = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    private String appId;
    private String channel;
    private String eventName;
    private int priority;
    private JSONObject properties;
    /**
     * sendTime and timestamp are separate values: CachedEvent sets only sendTime, so its timestamp
     * stays 0 unless setTimestamp is called.
     */
    private long sendTime;
    private long timestamp;

    /**
     * Copies each builder field through EventBuilder's static getters; fields never set on the
     * builder arrive as null or 0, because build() checks nothing.
     */
    private EventData(EventBuilder eventBuilder) {
        this.timestamp = EventBuilder.getTimestamp(eventBuilder);
        this.eventName = EventBuilder.getEventName(eventBuilder);
        this.appId = EventBuilder.getAppId(eventBuilder);
        this.channel = EventBuilder.getChannel(eventBuilder);
        this.priority = EventBuilder.getPriority(eventBuilder);
        this.properties = EventBuilder.getProperties(eventBuilder);
        this.sendTime = EventBuilder.getSendTime(eventBuilder);
    }

    /**
     * Leaves every field null or 0; callers such as CachedEvent fill them through the setters.
     */
    public EventData() {
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getProperties() {
        return this.properties;
    }

    /**
     * True only when properties exist and contain both required keys and the event name and app id
     * are non-empty; TextUtils.isEmpty treats null and "" alike. Example: properties holding just
     * one of the two keys give false. Any exception is logged and also gives false.
     */
    public boolean isValid() {
        try {
            JSONObject json = this.properties;
            if (json == null || !json.has(ByteDecoder.decode(new byte[]{}, 168)) || !this.properties.has(StringDecoder.decode(new byte[]{}, 97)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.appId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 60), ByteDecoder.decode(new byte[]{}, 206), e);
            return false;
        }
    }

    /**
     * Builds the header for a newly logged event. Non-internal events also get a device
     * identifier, session id, plugin id, SIM extras and OS name; every event gets device, locale,
     * network, app and channel fields. adEvent switches the app id to the ad app id and is written
     * as a flag.
     */
    public static JSONObject buildEventJsonWithPluginId(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, KeyProvider keyProvider, boolean internal, boolean adEvent) throws JSONException {
        String channel;
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, eventName);
        if (!internal) {
            // DeviceInfo's own setting takes precedence over the configuration when present
            if (!(DeviceInfo.hasInternationalSetting() ? DeviceInfo.isInternational() : configuration.isInternational())) {
                String digestImei = DeviceUtil.getDigestImei(context);
                json.put(EventKeys.KEY_IMEI, digestImei);
                json.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                String gaid = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(gaid)) {
                    json.put(EventKeys.KEY_GAID, gaid);
                }
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            // An empty or null pluginId falls back to the configuration's plugin id;
            // buildEventJson relies on this by passing "".
            putPluginId(json, configuration, pluginId);
            // SIM operator and info come from PreferenceStore, and the two keys are written
            // together or not at all.
            putDeviceExtras(json, context);
            json.put(EventKeys.KEY_OS_NAME, DeviceInfo.getOsName());
        }
        // Everything from here on is written for internal and non-internal events alike.
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_SDK_VERSION, ByteDecoder.decode(new byte[]{}, 217));
        json.put(EventKeys.KEY_REGION, DeviceInfo.getRegion());
        json.put(EventKeys.KEY_COUNTRY, DeviceInfo.getCountry());
        json.put(EventKeys.KEY_TIMEZONE, DeviceInfo.getTimezone());
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Event time is the moment the header is built, not a stored event timestamp.
        json.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        json.put(EventKeys.KEY_LOCALE, DeviceInfo.getLocale());
        json.put(EventKeys.KEY_NETWORK_INFO, NetworkUtil.getNetworkType(context).toString());
        json.put(EventKeys.KEY_PROCESS_STATE, DeviceInfo.getProcessState());
        json.put(EventKeys.KEY_EVENT_TYPE, ByteDecoder.decode(new byte[]{}, 146));
        // Ad events report the configuration's separate ad app id; the flag written next records
        // which id was used.
        if (adEvent) {
            json.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.KEY_IS_AD, adEvent);
        json.put(EventKeys.KEY_PROVIDER, AppContext.getProvider());
        // A null or empty configured channel is replaced by a fixed default string.
        if (TextUtils.isEmpty(configuration.getChannel())) {
            channel = ByteDecoder.decode(new byte[]{}, 198);
        } else {
            channel = configuration.getChannel();
        }
        json.put(EventKeys.KEY_CHANNEL, channel);
        // A null mode falls back to OneTrack.Mode.APP, and the mode's type value is what gets
        // written.
        json.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(EventKeys.KEY_SECURE_ID, IdUtil.convert(PreferenceStore.getSecureId()));
        // The debug key is present only while Logger2.debugMode is on; otherwise it is absent
        // rather than false.
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        // The key is read from the supplied KeyProvider at build time, so keyProvider must not be
        // null.
        json.put(EventKeys.KEY_ENCRYPT_KEY, keyProvider.getKey());
        json.put(EventKeys.KEY_MIUI_VERSION, DeviceUtil.getMiuiVersion());
        // Records whether the identity and session fields were left out.
        json.put(EventKeys.KEY_IS_INTERNAL, internal);
        return json;
    }

    /**
     * Builds the same kind of header for an ApiEvent. Event name, event time, app id, channel and
     * SIM values are read from the event. The plugin id always comes from the configuration.
     * adEvent is only written as a flag and does not change the app id. A trace id key is also
     * added.
     */
    public static JSONObject buildRequestJson(ApiEvent event, Configuration configuration, OneTrack.IEventHook eventHook, KeyProvider keyProvider, boolean internal, boolean adEvent) throws JSONException {
        String channel;
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, event.getEventName());
        if (!internal) {
            if (!(DeviceInfo.hasInternationalSetting() ? DeviceInfo.isInternational() : configuration.isInternational())) {
                String digestImei = DeviceUtil.getDigestImei(context);
                json.put(EventKeys.KEY_IMEI, digestImei);
                json.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                String gaid = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(gaid)) {
                    json.put(EventKeys.KEY_GAID, gaid);
                }
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both SIM keys are written only when the event carries both as non-empty strings;
            // PreferenceStore is not used as a fallback here.
            if (!TextUtils.isEmpty(event.getSimOperator()) && !TextUtils.isEmpty(event.getSimInfo())) {
                json.put(EventKeys.KEY_SIM_OPERATOR, event.getSimOperator());
                json.put(EventKeys.KEY_SIM_INFO, event.getSimInfo());
            }
            json.put(EventKeys.KEY_OS_NAME, DeviceInfo.getOsName());
        }
        json.put(EventKeys.KEY_IS_AD, adEvent);
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_SDK_VERSION, ByteDecoder.decode(new byte[]{}, 14));
        json.put(EventKeys.KEY_REGION, DeviceInfo.getRegion());
        json.put(EventKeys.KEY_COUNTRY, DeviceInfo.getCountry());
        json.put(EventKeys.KEY_TIMEZONE, DeviceInfo.getTimezone());
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Uses the event's own timestamp rather than the current time.
        json.put(EventKeys.KEY_EVENT_TIME, event.getTimestamp());
        json.put(EventKeys.KEY_LOCALE, DeviceInfo.getLocale());
        json.put(EventKeys.KEY_NETWORK_INFO, NetworkUtil.getNetworkType(context).toString());
        json.put(EventKeys.KEY_PROCESS_STATE, DeviceInfo.getProcessState());
        json.put(EventKeys.KEY_EVENT_TYPE, ByteDecoder.decode(new byte[]{}, 230));
        json.put(EventKeys.KEY_APP_ID, event.getAppId());
        json.put(EventKeys.KEY_PROVIDER, AppContext.getProvider());
        // A null or empty event channel becomes a fixed string; the configuration's channel is not
        // consulted.
        if (TextUtils.isEmpty(event.getChannel())) {
            channel = StringDecoder.decode(new byte[]{}, 247);
        } else {
            channel = event.getChannel();
        }
        json.put(EventKeys.KEY_CHANNEL, channel);
        json.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(EventKeys.KEY_SECURE_ID, IdUtil.convert(PreferenceStore.getSecureId()));
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_ENCRYPT_KEY, keyProvider.getKey());
        json.put(EventKeys.KEY_MIUI_VERSION, DeviceUtil.getMiuiVersion());
        json.put(EventKeys.KEY_IS_INTERNAL, internal);
        // The trace id value is the same fixed string on every call.
        json.put(EventKeys.KEY_TRACE_ID, ByteDecoder.decode(new byte[]{}, 168));
        return json;
    }

    /**
     * Example: pluginId "p1" writes "p1", while null or "" writes configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Reads both SIM values from PreferenceStore; if either is null or empty, neither key is
     * written, so a header never carries one without the other.
     */
    private static void putDeviceExtras(JSONObject json, Context context) throws JSONException {
        String simOperator = PreferenceStore.getSimOperator();
        String simInfo = PreferenceStore.getSimInfo();
        if (!TextUtils.isEmpty(simOperator) && !TextUtils.isEmpty(simInfo)) {
            json.put(EventKeys.KEY_SIM_OPERATOR, simOperator);
            json.put(EventKeys.KEY_SIM_INFO, simInfo);
        }
    }

    /**
     * Key names shared by both header builders. The fields are static but not final, so
     * reassigning one changes the key used by every later build.
     */
    public static class EventKeys {
        public static String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 21);
        public static String KEY_PACKAGE_NAME = ByteDecoder.decode(new byte[]{}, 103);
        public static String KEY_OAID = ByteDecoder.decode(new byte[]{}, 222);
        public static String KEY_MANUFACTURER = ByteDecoder.decode(new byte[]{}, 203);
        public static String KEY_MODEL = ByteDecoder.decode(new byte[]{}, 158);
        public static String KEY_SDK_VERSION = ByteDecoder.decode(new byte[]{}, 119);
        public static String KEY_REGION = ByteDecoder.decode(new byte[]{}, 25);
        public static String KEY_COUNTRY = StringDecoder.decode(new byte[]{}, 64);
        public static String KEY_TIMEZONE = ByteDecoder.decode(new byte[]{}, 247);
        public static String KEY_LOCALE = ByteDecoder.decode(new byte[]{}, 98);
        public static String KEY_NETWORK_INFO = StringDecoder.decode(new byte[]{}, 232);
        public static String KEY_SECURE_ID = StringDecoder.decode(new byte[]{}, 85);
        public static String KEY_CHANNEL = ByteDecoder.decode(new byte[]{}, 63);
        public static String KEY_EVENT_NAME = ByteDecoder.decode(new byte[]{}, 75);
        public static String KEY_EVENT_TIME = ByteDecoder.decode(new byte[]{}, 228);
        public static String KEY_SESSION_ID = ByteDecoder.decode(new byte[]{}, 81);
        public static String KEY_SERIAL_NUMBER = StringDecoder.decode(new byte[]{}, 77);
        public static String KEY_DEBUG = StringDecoder.decode(new byte[]{}, 67);
        public static String KEY_EVENT_TYPE = ByteDecoder.decode(new byte[]{}, 216);
        public static String KEY_IMEI = StringDecoder.decode(new byte[]{}, 90);
        public static String KEY_IS_AD = ByteDecoder.decode(new byte[]{}, 121);
        public static String KEY_UDID = StringDecoder.decode(new byte[]{}, 9);
        public static String KEY_EXTRA_INFO = ByteDecoder.decode(new byte[]{}, 116);
        public static String KEY_SIM_OPERATOR = StringDecoder.decode(new byte[]{}, 56);
        public static String KEY_MODE = ByteDecoder.decode(new byte[]{}, 34);
        public static String KEY_TRACE_ID = ByteDecoder.decode(new byte[]{}, 41);
        public static String KEY_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 162);
        public static String KEY_IS_INTERNAL = ByteDecoder.decode(new byte[]{}, 216);
        public static String KEY_GAID = ByteDecoder.decode(new byte[]{}, 35);
        public static String KEY_PROCESS_STATE = StringDecoder.decode(new byte[]{}, 14);
        public static String KEY_MIUI_VERSION = ByteDecoder.decode(new byte[]{}, 197);
        public static String KEY_OS_NAME = ByteDecoder.decode(new byte[]{}, 158);
        public static String KEY_PLUGIN_ID = StringDecoder.decode(new byte[]{}, 237);
        public static String KEY_SIM_INFO = ByteDecoder.decode(new byte[]{}, 102);
        public static String KEY_PROVIDER = StringDecoder.decode(new byte[]{}, 12);
    }

    /**
     * Each setter stores one value and returns the same builder so calls can chain; build() does
     * not validate anything, and isValid is where the checks live.
     */
    public static class EventBuilder {
        private String appId;
        private String channel;
        private String eventName;
        private int priority;
        private JSONObject properties;
        private long sendTime;
        private long timestamp;

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public EventBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        public EventBuilder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        /**
         * Each call makes a new EventData, but the properties JSONObject is shared by reference
         * between the builder and every event built from it.
         */
        public EventData build() {
            return new EventData(this);
        }

        /**
         * These static accessors let the EventData constructor read the builder's private fields
         * and return the stored values unchanged.
         */
        public static long getTimestamp(EventBuilder eventBuilder) {
            return eventBuilder.timestamp;
        }

        public static String getEventName(EventBuilder eventBuilder) {
            return eventBuilder.eventName;
        }

        public static String getAppId(EventBuilder eventBuilder) {
            return eventBuilder.appId;
        }

        public static String getChannel(EventBuilder eventBuilder) {
            return eventBuilder.channel;
        }

        public static int getPriority(EventBuilder eventBuilder) {
            return eventBuilder.priority;
        }

        public static JSONObject getProperties(EventBuilder eventBuilder) {
            return eventBuilder.properties;
        }

        public static long getSendTime(EventBuilder eventBuilder) {
            return eventBuilder.sendTime;
        }
    }

    /**
     * Delegates with an empty plugin id, so the header's plugin id always comes from the
     * configuration.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, KeyProvider keyProvider, boolean internal, boolean adEvent) throws JSONException {
        return buildEventJsonWithPluginId(eventName, configuration, eventHook, "", keyProvider, internal, adEvent);
    }
}
