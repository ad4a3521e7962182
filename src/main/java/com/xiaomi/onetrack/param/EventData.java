/*
 * Holds one analytics event (name, app id, plugin id, priority, parameters and two times) and
 * builds the JSON header of device, app and session fields sent with events. Instances come either
 * from the no-argument constructor plus setters, as subclasses use, or from EventBuilder, whose
 * values the private constructor copies. Two static builders produce the header: buildEventJson
 * and buildEventJsonWithPluginId take the event time, app id, channel and account from the moment
 * of the call and from configuration or stored preferences, while buildEventJsonFromRecord takes
 * them from a recorded event. In both builders isTest leaves out the identifier, session, plugin,
 * account and environment fields.
 */
package com.xiaomi.onetrack.param;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRecord;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefStore;
import com.xiaomi.onetrack.util.CompatUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.RegionUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import encrypted.strings.runtime.decode.impl.Placeholder;
import encrypted.strings.runtime.decode.impl.StringDecoder;

public class EventData {
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    private static final String TAG = null;
    /**
     * Kept apart from createTime, and only setTimestamp and the builder set it, so a subclass that
     * only sets createTime leaves this at 0.
     */
    private long timestamp;
    private String eventName;
    private String appId;
    private String pluginId;
    private int priority;
    private JSONObject params;
    private long createTime;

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

    public String getPluginId() {
        return this.pluginId;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * True only when params is non-null, has both required keys, and eventName and appId are
     * non-empty. TextUtils.isEmpty treats both null and "" as empty, so an event with params {} or
     * appId "" returns false.
     */
    public boolean isValid() {
        try {
            return this.params != null &&
                    this.params.has(StringDecoder.decode(new byte[0], 204)) &&
                    this.params.has(Placeholder.decode(new byte[0], 30)) &&
                    !TextUtils.isEmpty(this.eventName) &&
                    !TextUtils.isEmpty(this.appId);
        } catch (Exception e) {
            Logger2.error(
                    Placeholder.decode(new byte[0], 92),
                    Placeholder.decode(new byte[0], 153),
                    e);
            // Any exception during the checks counts as invalid, after it is logged.
            return false;
        }
    }

    /**
     * Leaves every field at its default (0 or null), so subclasses such as CachedEvent must fill
     * the fields through the setters.
     */
    public EventData() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * JSON field names shared by both header builders and the plugin and account helpers. The
     * fields are public static and not final, so every builder writes under whatever values they
     * hold at call time.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = Placeholder.decode(new byte[0], 199);
        public static String KEY_IMEI = Placeholder.decode(new byte[0], 74);
        public static String KEY_OAID = Placeholder.decode(new byte[0], 59);
        public static String KEY_SERIAL = Placeholder.decode(new byte[0], 219);
        public static String KEY_RECOMMEND_ID = StringDecoder.decode(new byte[0], 222);
        public static String KEY_EVENT_ID = Placeholder.decode(new byte[0], 199);
        public static String KEY_SESSION_ID = Placeholder.decode(new byte[0], 49);
        public static String KEY_MODEL = Placeholder.decode(new byte[0], 91);
        public static String KEY_DEVICE_REGION = StringDecoder.decode(new byte[0], 240);
        public static String KEY_OS_TYPE = StringDecoder.decode(new byte[0], 0);
        public static String KEY_LANGUAGE = StringDecoder.decode(new byte[0], 163);
        public static String KEY_REGION = Placeholder.decode(new byte[0], 222);
        public static String KEY_TIMEZONE = StringDecoder.decode(new byte[0], 104);
        public static String KEY_APP_ID = StringDecoder.decode(new byte[0], 107);
        public static String KEY_SDK_VERSION = Placeholder.decode(new byte[0], 135);
        public static String KEY_PACKAGE_NAME = Placeholder.decode(new byte[0], 67);
        public static String KEY_CHANNEL = StringDecoder.decode(new byte[0], 135);
        public static String KEY_EVENT_TIME = Placeholder.decode(new byte[0], 76);
        public static String KEY_NETWORK = Placeholder.decode(new byte[0], 239);
        public static String KEY_STORAGE = StringDecoder.decode(new byte[0], 73);
        public static String KEY_SIM_STATE = Placeholder.decode(new byte[0], 175);
        public static String KEY_PLUGIN_ID = Placeholder.decode(new byte[0], 208);
        public static String KEY_SDK_FLAVOR = StringDecoder.decode(new byte[0], 144);
        public static String KEY_ACCOUNT_ID = StringDecoder.decode(new byte[0], 110);
        public static String KEY_ACCOUNT_TYPE = Placeholder.decode(new byte[0], 165);
        public static String KEY_ENV = StringDecoder.decode(new byte[0], 188);
        public static String KEY_MODE = StringDecoder.decode(new byte[0], 136);
        public static String KEY_REGION_CODE = StringDecoder.decode(new byte[0], 102);
        public static String KEY_DEBUG = Placeholder.decode(new byte[0], 158);
        public static String KEY_SESSION = StringDecoder.decode(new byte[0], 32);
        public static String KEY_DEVICE_TYPE = Placeholder.decode(new byte[0], 251);
        public static String KEY_IS_AD = StringDecoder.decode(new byte[0], 93);
        public static String KEY_IS_TEST = Placeholder.decode(new byte[0], 181);
        public static String KEY_RESERVED = Placeholder.decode(new byte[0], 120);
        public static String KEY_EXTRA = StringDecoder.decode(new byte[0], 186);
    }

    /**
     * Copies each builder field through its static reader. params is assigned by reference, so
     * changes made later to the builder's JSONObject also show in this event.
     */
    private EventData(EventBuilder eventBuilder) {
        this.timestamp = EventBuilder.readTimestamp(eventBuilder);
        this.eventName = EventBuilder.readEventName(eventBuilder);
        this.appId = EventBuilder.readAppId(eventBuilder);
        this.pluginId = EventBuilder.readPluginId(eventBuilder);
        this.priority = EventBuilder.readPriority(eventBuilder);
        this.params = EventBuilder.readParams(eventBuilder);
        this.createTime = EventBuilder.readCreateTime(eventBuilder);
    }

    /**
     * Passes "" as the plugin id, so putPluginId always falls back to the configuration's plugin
     * id for events built this way.
     */
    public static JSONObject buildEventJson(
            String eventName,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            SessionInfo session,
            boolean isTest,
            boolean isAdEvent) throws JSONException {
        return buildEventJsonWithPluginId(
                eventName,
                configuration,
                eventHook,
                "",
                session,
                isTest,
                isAdEvent);
    }

    /**
     * Each put throws JSONException on a non-finite number, and with org.json a null value removes
     * the key, so a null IMEI, OAID or model leaves that field out instead of writing null.
     * session must be non-null, because its value is read without a check.
     */
    public static JSONObject buildEventJsonWithPluginId(
            String eventName,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            String pluginId,
            SessionInfo session,
            boolean isTest,
            boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, eventName);
        // Test events skip the device identifiers, session id, plugin id, account and environment
        // fields. The device, locale and app fields below are written in every case.
        if (!isTest) {
            // A region set through CompatUtil decides whether the device counts as international,
            // and the configuration decides only when no region is set. International devices get
            // a recommend id, and only for events the hook marks, while the others get IMEI and
            // OAID.
            if (CompatUtil.isRegionSet() ? CompatUtil.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    // An empty or null recommend id is left out rather than written as "".
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                json.put(EventKeys.KEY_IMEI, imei);
                json.put(
                        EventKeys.KEY_OAID,
                        OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(json, configuration, pluginId);
            putAccountInfo(json, context);
            json.put(EventKeys.KEY_ENV, CompatUtil.getEnv());
        }
        json.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_DEVICE_REGION, DeviceUtil.getDeviceRegion());
        json.put(
                EventKeys.KEY_OS_TYPE,
                Placeholder.decode(new byte[0], 61));
        json.put(EventKeys.KEY_LANGUAGE, CompatUtil.getLanguage());
        json.put(EventKeys.KEY_REGION, CompatUtil.getRegion());
        json.put(EventKeys.KEY_TIMEZONE, CompatUtil.getTimezone());
        json.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // The event time is the moment the header is built, unlike buildEventJsonFromRecord, which
        // uses the record's own time.
        json.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        json.put(EventKeys.KEY_NETWORK, CompatUtil.getNetwork());
        json.put(EventKeys.KEY_STORAGE, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_SIM_STATE, CompatUtil.getSimState());
        json.put(
                EventKeys.KEY_SDK_FLAVOR,
                StringDecoder.decode(new byte[0], 167));
        // Ad events report the configuration's separate ad event app id, and the boolean is also
        // written under KEY_IS_AD, so the receiver can tell which app id was used.
        if (isAdEvent) {
            json.put(
                    EventKeys.KEY_APP_ID,
                    configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.KEY_IS_AD, isAdEvent);
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // A null or empty configured channel is replaced by a fixed default, so the channel field
        // is never empty.
        String channel = TextUtils.isEmpty(configuration.getChannel()) ?
                Placeholder.decode(new byte[0], 11) :
                configuration.getChannel();
        json.put(EventKeys.KEY_CHANNEL, channel);
        // A configuration with no mode is reported as APP, and the field stores the mode's type
        // string rather than the enum.
        OneTrack.Mode mode = configuration.getMode() != null ?
                configuration.getMode() :
                OneTrack.Mode.APP;
        String type = mode.getType();
        json.put(EventKeys.KEY_MODE, type);
        json.put(
                EventKeys.KEY_REGION_CODE,
                RegionUtil.toCode(PrefStore.getRegion()));
        // The debug field is only added while debug mode is on, and it is left out rather than set
        // to false otherwise.
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_SESSION, session.getValue());
        json.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());
        json.put(EventKeys.KEY_IS_TEST, isTest);
        return json;
    }

    /**
     * Differs from buildEventJsonWithPluginId in where values come from: event name, event time,
     * app id, channel and account are read from the record, while the plugin id always comes from
     * configuration. It also writes KEY_EXTRA, and the app id does not change with isAdEvent.
     */
    public static JSONObject buildEventJsonFromRecord(
            EventRecord record,
            Configuration configuration,
            OneTrack.IEventHook eventHook,
            SessionInfo session,
            boolean isTest,
            boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, record.getEventName());
        if (!isTest) {
            if (CompatUtil.isRegionSet() ? CompatUtil.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(record.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                json.put(EventKeys.KEY_IMEI, imei);
                json.put(
                        EventKeys.KEY_OAID,
                        OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            json.put(
                    EventKeys.KEY_PLUGIN_ID,
                    configuration.getPluginId());
            // The record's account is written only when both id and type are non-empty, and
            // otherwise neither field is written. This matches putAccountInfo, which reads stored
            // preferences instead.
            if (!TextUtils.isEmpty(record.getAccountId()) && !TextUtils.isEmpty(record.getAccountType())) {
                json.put(EventKeys.KEY_ACCOUNT_ID, record.getAccountId());
                json.put(EventKeys.KEY_ACCOUNT_TYPE, record.getAccountType());
            }
            json.put(EventKeys.KEY_ENV, CompatUtil.getEnv());
        }
        json.put(EventKeys.KEY_IS_AD, isAdEvent);
        json.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_DEVICE_REGION, DeviceUtil.getDeviceRegion());
        json.put(
                EventKeys.KEY_OS_TYPE,
                Placeholder.decode(new byte[0], 205));
        json.put(EventKeys.KEY_LANGUAGE, CompatUtil.getLanguage());
        json.put(EventKeys.KEY_REGION, CompatUtil.getRegion());
        json.put(EventKeys.KEY_TIMEZONE, CompatUtil.getTimezone());
        json.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        json.put(EventKeys.KEY_EVENT_TIME, record.getEventTime());
        json.put(EventKeys.KEY_NETWORK, CompatUtil.getNetwork());
        json.put(EventKeys.KEY_STORAGE, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_SIM_STATE, CompatUtil.getSimState());
        json.put(
                EventKeys.KEY_SDK_FLAVOR,
                Placeholder.decode(new byte[0], 127));
        // The record's app id is used even when isAdEvent is true, whereas the live builder
        // switches to the ad event app id.
        json.put(EventKeys.KEY_APP_ID, record.getAppId());
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // As in the live builder, an empty channel on the record falls back to a fixed default.
        String channel = TextUtils.isEmpty(record.getChannel()) ?
                StringDecoder.decode(new byte[0], 27) :
                record.getChannel();
        json.put(EventKeys.KEY_CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ?
                configuration.getMode() :
                OneTrack.Mode.APP;
        String type = mode.getType();
        json.put(EventKeys.KEY_MODE, type);
        json.put(
                EventKeys.KEY_REGION_CODE,
                RegionUtil.toCode(PrefStore.getRegion()));
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_SESSION, session.getValue());
        json.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());
        json.put(EventKeys.KEY_IS_TEST, isTest);
        json.put(
                EventKeys.KEY_EXTRA,
                Placeholder.decode(new byte[0], 113));
        return json;
    }

    /**
     * Reads the stored account id and type, and writes them only as a pair, so a half-set account
     * adds nothing.
     */
    private static void putAccountInfo(JSONObject json, Context context) throws JSONException {
        String accountId = PrefStore.getAccountId();
        String accountType = PrefStore.getAccountType();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountType)) {
            json.put(EventKeys.KEY_ACCOUNT_ID, accountId);
            json.put(EventKeys.KEY_ACCOUNT_TYPE, accountType);
        }
    }

    /**
     * An explicit plugin id wins, and null or "" falls back to the configuration's plugin id, so
     * the field is always written. For example, "" from buildEventJson gives the configured id.
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Fluent builder whose fields start at 0 or null. build does no checks, so callers that need a
     * complete event should call isValid on the result.
     */
    public static class EventBuilder {
        private long timestamp;
        private String appId;
        private String eventName;
        private String pluginId;
        private int priority;
        private JSONObject params;
        private long createTime;

        /**
         * Static readers through which the private EventData constructor pulls each builder field.
         */
        public static long readTimestamp(EventBuilder eventBuilder) {
            return eventBuilder.timestamp;
        }

        public static String readEventName(EventBuilder eventBuilder) {
            return eventBuilder.eventName;
        }

        public static String readAppId(EventBuilder eventBuilder) {
            return eventBuilder.appId;
        }

        public static String readPluginId(EventBuilder eventBuilder) {
            return eventBuilder.pluginId;
        }

        public static int readPriority(EventBuilder eventBuilder) {
            return eventBuilder.priority;
        }

        public static JSONObject readParams(EventBuilder eventBuilder) {
            return eventBuilder.params;
        }

        public static long readCreateTime(EventBuilder eventBuilder) {
            return eventBuilder.createTime;
        }

        /**
         * Each with-method overwrites its field and returns the same builder, so calls chain and
         * the last value set for a field wins.
         */
        public EventBuilder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder withPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public EventBuilder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder withParams(JSONObject params) {
            this.params = params;
            return this;
        }

        /**
         * Each call creates a new EventData from the builder's current values. Events built from
         * one builder share the same params object.
         */
        public EventData build() {
            return new EventData(this);
        }
    }
}
