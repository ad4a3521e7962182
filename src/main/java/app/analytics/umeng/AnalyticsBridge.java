/*
 * Sends analytics events to MobclickAgent, attaching device fields to each event and, for timed
 * events, elapsed-time fields. initAnalytics should run first: it records the start time that
 * buildTimingParams measures from, configures UMConfigure from manifest meta-data and then
 * registers a crash client. trackTimedEvent, sendEventWithExtras and onSessionEvent build a map
 * with buildTimingParams and pass it to sendEvent, which adds the device fields again through
 * withCommonParams. trackEvent does not send anything and only writes into AppConfig.cacheStore.
 * All state is static and shared across callers.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gnoibl.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.strings.ByteDecoder;
import app.common.text.codec.strings.StringDecoder;
import ad.lifecycle.AppContext;
import ad.lifecycle.TextSizeLogger;
import app.config.bootstrap.DeviceUtils;
import app.sdk.core.support.config.AppConfig;
import app.sdk.core.support.util.Logger2;
import app.crash.client.CrashClientAdapter;

public class AnalyticsBridge {
    /**
     * Set once by initAnalytics so that later calls return early, and never reset here.
     */
    private static boolean initialized = false;
    /**
     * Set by initAnalytics; buildTimingParams measures elapsed milliseconds from it.
     */
    private static long startTimeMillis;
    private static String cachedUserId = "";
    public static final String logTag = StringDecoder.decode(new byte[]{}, 132);

    // Registers the crash client with the crash SDK through reflection
    private static void initCrashReporter() {
        // Any failure, including the class or method being absent, is caught as Throwable and
        // logged, so analytics setup still finishes.
        try {
            CrashClientAdapter reporter = new CrashClientAdapter();
            Class<?> apiClass = Class.forName(StringDecoder.decode(new byte[]{}, 111));
            Method method = apiClass.getMethod(StringDecoder.decode(new byte[]{}, 11), ICrashClient.class);
            // Passing a null receiver only works if the looked-up method is static.
            method.invoke(null, reporter);
            Logger2.report(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 244));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.report(ByteDecoder.decode(new byte[]{}, 164), ByteDecoder.decode(new byte[]{}, 163) + e);
        }
    }

    /**
     * Events are dropped silently when there is no context. With null extras the event goes out
     * bare, without the device fields.
     */
    public static void sendEvent(String eventId, Map<String, Object> extras) {
        Log.i(ByteDecoder.decode(new byte[]{}, 44), ByteDecoder.decode(new byte[]{}, 192) + eventId + StringDecoder.decode(new byte[]{}, 50) + extras);
        Context context = AppContext.getAppInstance().getContext();
        if (context != null) {
            if (extras != null) {
                MobclickAgent.onEventObject(context, eventId, withCommonParams(extras));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    private static HashMap<String, Object> buildTimingParams(String event, int durationSec) {
        HashMap<String, Object> params = buildCommonParams(null);
        // The long difference is cast to int, and a negative result, such as after the clock moves
        // back, is clamped to 0.
        int elapsedMs = (int) (System.currentTimeMillis() - startTimeMillis);
        if (elapsedMs < 0) {
            elapsedMs = 0;
        }
        params.put(ByteDecoder.decode(new byte[]{}, 216), elapsedMs);
        // A duration of 0 means the caller gave none, so it is derived from TextSizeLogger's start
        // time. For example, 95,500 ms elapsed gives 95, which the branch below caps at 40.
        if (durationSec == 0) {
            // The cast applies to the difference before the division, so the integer division
            // drops any fraction of a second.
            durationSec = (int) (System.currentTimeMillis() - TextSizeLogger.getStartTime()) / 1000;
        }
        // Durations above 40 seconds are reported as capped at 40
        if (durationSec > 40) {
            params.put(ByteDecoder.decode(new byte[]{}, 249), 40);
            params.put(StringDecoder.decode(new byte[]{}, 244), "" + 40);
            // Only the capped branch adds this third entry.
            params.put(ByteDecoder.decode(new byte[]{}, 35), ByteDecoder.decode(new byte[]{}, 232));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 6), durationSec);
            // The same duration is stored both as an int and as a string.
            params.put(ByteDecoder.decode(new byte[]{}, 13), "" + durationSec);
        }
        return params;
    }

    public static void trackTimedEvent(String eventId, int durationSec) {
        Log.i(StringDecoder.decode(new byte[]{}, 169), ByteDecoder.decode(new byte[]{}, 48) + eventId);
        sendEvent(eventId, buildTimingParams(eventId, durationSec));
    }

    /**
     * Only stores the event, and only when cacheStore exists. Otherwise the call does nothing but
     * log.
     */
    public static void trackEvent(String eventId) {
        Log.d(ByteDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 199) + eventId);
        if (AppConfig.cacheStore != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(StringDecoder.decode(new byte[]{}, 255), eventId);
            data.put(StringDecoder.decode(new byte[]{}, 199), ByteDecoder.decode(new byte[]{}, 29));
            AppConfig.cacheStore.store(StringDecoder.decode(new byte[]{}, 175), data);
        }
    }

    /**
     * The device name is always added, and the two stored ids only when non-empty. Caller extras
     * are copied last, so an extra with the same key overwrites a device field. Null extras yield
     * only the device fields.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extras) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(ByteDecoder.decode(new byte[]{}, 248), DeviceInfo.getDeviceName());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            params.put(ByteDecoder.decode(new byte[]{}, 67), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredId2())) {
            params.put(ByteDecoder.decode(new byte[]{}, 114), DeviceInfo.getStoredId2());
        }
        params.put(ByteDecoder.decode(new byte[]{}, 181), DeviceInfo.getPackageDir());
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        return params;
    }

    /**
     * Does the same merge as buildCommonParams but takes Object values. sendEvent calls it on
     * every non-null map.
     */
    public static HashMap<String, Object> withCommonParams(Map<String, Object> extras) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 201), DeviceInfo.getDeviceName());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            params.put(ByteDecoder.decode(new byte[]{}, 245), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredId2())) {
            params.put(ByteDecoder.decode(new byte[]{}, 205), DeviceInfo.getStoredId2());
        }
        params.put(StringDecoder.decode(new byte[]{}, 142), DeviceInfo.getPackageDir());
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        return params;
    }

    public static void sendEventWithExtras(String eventId, Map<String, Object> extras) {
        HashMap<String, Object> data = buildTimingParams(eventId, 0);
        if (extras != null) {
            // Applied after the timing fields, so a caller value wins when keys collide.
            data.putAll(extras);
        }
        sendEvent(eventId, data);
    }

    /**
     * The start time is recorded before any SDK call, so later timings include SDK setup. The key
     * and channel come from manifest meta-data, and crash registration runs last.
     */
    public static void initAnalytics(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTimeMillis = System.currentTimeMillis();
        UMGameAgent.init(context);
        String umengKey = DeviceUtils.getMetaData(context, ByteDecoder.decode(new byte[]{}, 212));
        String channel = DeviceUtils.getMetaData(context, ByteDecoder.decode(new byte[]{}, 121));
        String deviceId = DeviceInfo.getDeviceSerial();
        Logger2.report(ByteDecoder.decode(new byte[]{}, 236), ByteDecoder.decode(new byte[]{}, 16) + deviceId);
        UMConfigure.init(context, umengKey, deviceId, 1, channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashReporter();
    }

    public static void onSessionEvent(String eventId) {
        // Only one matching event id refreshes cachedUserId from the Wi-Fi SSID. Every event is
        // then sent with a duration derived from TextSizeLogger.
        if (StringDecoder.decode(new byte[]{}, 100).equals(eventId)) {
            cachedUserId = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventId, buildTimingParams(eventId, 0));
    }
}
