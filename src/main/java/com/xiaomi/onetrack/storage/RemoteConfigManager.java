/*
 * Fetches remote configuration over HTTP, stores it through PreferenceStore and ConfigStore, and
 * serves per-type integer intervals parsed from the stored JSON. initialize hands a FetchTask to
 * the thread pool. refreshIfNeeded fetches only when the network is up and the stored config is
 * either missing or has an expiry that is past or more than two days ahead, while forceRefresh
 * always attempts a fetch. A success response sets a new expiry one to two days ahead.
 * getIntervals fills a static cache from the stored JSON and falls back to fixed defaults when
 * nothing valid is stored.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import guard.runtime.strings.codec.impl.ByteDecoder;
import guard.runtime.strings.codec.impl.StringDecoderB;

/**
 * 远程配置管理，负责请求和保存配置，并读取各类型的间隔
 */
public class RemoteConfigManager {
    private static final String DECODED_80 = StringDecoderB.decode(new byte[]{}, 80);

    public static final String DECODED_212 = ByteDecoder.decode(new byte[]{}, 212);

    private static final String DECODED_7 = ByteDecoder.decode(new byte[]{}, 7);
    private static final String DECODED_105 = StringDecoderB.decode(new byte[]{}, 105);
    private static final String DECODED_177 = ByteDecoder.decode(new byte[]{}, 177);
    // 两天（毫秒）
    private static final long EXPIRE_INTERVAL_MS = 2 * 24 * 3600 * 1000L;

    // 类型到间隔的缓存
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /**
     * 在线程池中执行 FetchTask
     */
    public static void initialize() {
        ThreadPool.execute(new FetchTask());
    }

    /**
     * 需要时刷新远程配置
     */
    public static void refreshIfNeeded() {
        if (needsRefresh()) {
            fetchConfig();
        } else {
            Logger2.log(StringDecoderB.decode(new byte[]{}, 194), StringDecoderB.decode(new byte[]{}, 153));
        }
    }

    /**
     * 获取各类型的间隔，没有已保存的间隔时返回默认值
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            // The cache map itself is returned, so every caller shares the same instance.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String configData = PreferenceStore.getConfigJson();
            if (!TextUtils.isEmpty(configData)) {
                JSONObject root = new JSONObject(configData);
                JSONArray intervalList = root.optJSONArray(StringDecoderB.decode(new byte[]{}, 230));
                // If the array is missing, optJSONArray returns null and length() throws; the
                // catch below logs this and the defaults are returned.
                for (int i = 0; i < intervalList.length(); i++) {
                    JSONObject item = intervalList.getJSONObject(i);
                    int type = item.optInt(ByteDecoder.decode(new byte[]{}, 80));
                    int interval = item.optInt(StringDecoderB.decode(new byte[]{}, 84));
                    // optInt reads missing fields as 0, so entries with a type or interval of 0 or
                    // below are dropped.
                    if (type > 0 && interval > 0) {
                        intervalCache.put(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoderB.decode(new byte[]{}, 230), ByteDecoder.decode(new byte[]{}, 150) + e.toString());
        }
        // Example: a stored array holding one entry with type 1 and interval 500 yields {1=500};
        // an empty, unparsable or all-invalid config yields the three defaults.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * 强制刷新远程配置
     */
    public static void forceRefresh() {
        fetchConfig();
    }

    /**
     * 检查是否需要刷新配置
     */
    private static boolean needsRefresh() {
        // When offline, neither the stored config nor its expiry is checked.
        if (!NetworkUtil.isNetworkConnected()) {
            Logger2.logWarn(StringDecoderB.decode(new byte[]{}, 84), ByteDecoder.decode(new byte[]{}, 18));
            return false;
        }

        // 未保存配置的默认加载一次
        if (TextUtils.isEmpty(PreferenceStore.getConfigJson())) {
            return true;
        }

        // 已过期，或过期时间距今超过两天
        long expireTime = PreferenceStore.getConfigExpireTime();
        // Examples: an expiry one hour ago gives true; one 30 hours ahead gives false; one three
        // days ahead gives true.
        return expireTime < System.currentTimeMillis()
                || expireTime - System.currentTimeMillis() > EXPIRE_INTERVAL_MS;
    }

    /**
     * 请求远程配置并保存结果
     */
    private static void fetchConfig() {
        // When DeviceInfo reports a block for this decoded name, no request is made and stored
        // state is left unchanged.
        if (DeviceInfo.isBlocked(ByteDecoder.decode(new byte[]{}, 40))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();

            // Device identifiers and app and device attributes are posted as form parameters, with
            // values taken as the getters return them.
            params.put(ByteDecoder.decode(new byte[]{}, 129), OaidManager.getInstance().getOaid(ctx));
            params.put(StringDecoderB.decode(new byte[]{}, 144), DeviceInfo.getImei());
            params.put(ByteDecoder.decode(new byte[]{}, 237), DeviceInfo.getSerial());

            params.put(StringDecoderB.decode(new byte[]{}, 205), DeviceInfo.isPad() ? ByteDecoder.decode(new byte[]{}, 135) : ByteDecoder.decode(new byte[]{}, 143));
            params.put(StringDecoderB.decode(new byte[]{}, 3), StringDecoderB.decode(new byte[]{}, 171));
            params.put(StringDecoderB.decode(new byte[]{}, 74), AppContext.getAppVersion());
            params.put(StringDecoderB.decode(new byte[]{}, 217), DeviceInfo.getMiuiVersion());

            params.put(ByteDecoder.decode(new byte[]{}, 111), DeviceUtil.getModel());
            params.put(StringDecoderB.decode(new byte[]{}, 161), DeviceInfo.getRegion());
            params.put(ByteDecoder.decode(new byte[]{}, 145), ByteDecoder.decode(new byte[]{}, 125));
            String url = ConfigStore.getInstance().getUrl();
            String respStr = HttpClient.postParams(url, params, true);
            Logger2.log(StringDecoderB.decode(new byte[]{}, 161), ByteDecoder.decode(new byte[]{}, 94) + url + StringDecoderB.decode(new byte[]{}, 235) + respStr);

            // 保存
            saveConfig(respStr);
        } catch (IOException e) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 90), ByteDecoder.decode(new byte[]{}, 236) + e.toString());
        }
    }

    /**
     * 默认间隔
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        // A new map is built on each call, so it is separate from intervalCache; its values are
        // 1,000, 15,000 and 900,000.
        HashMap<Integer, Integer> defaultIntervals = new HashMap<>();
        defaultIntervals.put(1, 1000);
        defaultIntervals.put(2, 15 * 1000);
        defaultIntervals.put(3, 15 * 60 * 1000);

        return defaultIntervals;
    }

    /**
     * 持久化配置
     */
    private static void saveConfig(String response) {
        // A null or empty response leaves the stored config and expiry as they were, so an expired
        // config is still refreshed on the next check.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject resp = new JSONObject(response);
            int status = resp.optInt(ByteDecoder.decode(new byte[]{}, 107));
            // Only status 0 is handled; any other status leaves the config and expiry untouched.
            if (status == 0) {
                String configVersion = resp.optString(ByteDecoder.decode(new byte[]{}, 231));
                JSONObject configData = resp.optJSONObject(StringDecoderB.decode(new byte[]{}, 229));
                // Even without a config object, a status-0 response still moves the expiry forward
                // below.
                if (configData != null) {
                    JSONObject subConfig = configData.optJSONObject(ByteDecoder.decode(new byte[]{}, 19));
                    if (subConfig != null) {
                        ConfigStore.getInstance().applyConfig(subConfig);
                    }

                    // The whole config object is stored; getIntervals reads it only while its
                    // cache is empty.
                    PreferenceStore.saveConfigData(configData.toString());
                    PreferenceStore.saveConfigVersion(configVersion);
                }

                // 一天+随机数
                PreferenceStore.setConfigExpireTime(System.currentTimeMillis() + ((24 * 3600 * 1000) + new Random().nextInt(24 * 3600 * 1000)));
            }
        } catch (JSONException e) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 220), ByteDecoder.decode(new byte[]{}, 181) + e.toString());
        }
    }
}
