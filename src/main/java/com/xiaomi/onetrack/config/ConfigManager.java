/*
 * Keeps a server-sent configuration in PrefStore and derives per-pipeline sample rates from it.
 * refreshIfNeeded and refresh run the request on the calling thread: gather device and app
 * parameters, post them through HttpUtil to the URL IdentityManager supplies, and hand the reply
 * to applyConfig. applyConfig stores the config body and its signature, then sets a randomized
 * next refresh time that isConfigStale later compares against. getSampleRates parses the stored
 * config once into a shared cache and falls back to fixed defaults when nothing usable is found.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.util.CompatUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IdentityManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.strings.text.decoder.runtime.StringDecoder;
import obfuscation.strings.text.decoder.runtime.Placeholder;

public class ConfigManager {
    private static final String CONFIG_KEY = StringDecoder.adData(new byte[]{}, 40);
    public static final String CONFIG_NAME = StringDecoder.adData(new byte[]{}, 237);
    private static final String SIGN_KEY = Placeholder.timer(new byte[]{}, 111);
    private static final String APP_KEY = Placeholder.timer(new byte[]{}, 144);
    private static final String FALLBACK_KEY = Placeholder.timer(new byte[]{}, 106);

    /**
     * Two days, 172,800,000 ms; the product fits in int, so it does not overflow before widening
     * to long.
     */
    private static final long REFRESH_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000;
    /**
     * Shared cache filled only by getSampleRates; nothing here clears it, so once filled it keeps
     * the rates from the config it first read, even after applyConfig stores a newer one.
     */
    private static ConcurrentHashMap<Integer, Integer> sampleRates = new ConcurrentHashMap<>();


    public static void fetchConfigAsync() {
        // Returns at once after handing a ConfigFetchTask to TaskExecutor; no staleness check
        // happens in this method.
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void refreshIfNeeded() {
        // The request runs on the calling thread, so this blocks for the network round trip
        // whenever the config is stale.
        if (isConfigStale()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.adData(new byte[]{}, 61), StringDecoder.adData(new byte[]{}, 92));
        }
    }

    public static Map<Integer, Integer> getSampleRates() {
        try {
            // The fast path returns the live concurrent map, not a copy, so every caller shares
            // one instance.
            if (!sampleRates.isEmpty()) {
                return sampleRates;
            }
            String configJson = PrefStore.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject config = new JSONObject(configJson);
                JSONArray pipelines = config.optJSONArray(Placeholder.timer(new byte[]{}, 16));
                // A config without this array makes optJSONArray return null, and the exception
                // that follows is caught below, so the defaults are returned.
                for (int i = 0; i < pipelines.length(); i++) {
                    JSONObject pipeline = pipelines.getJSONObject(i);
                    int pipelineId = pipeline.optInt(Placeholder.timer(new byte[]{}, 143));
                    int sampleRate = pipeline.optInt(Placeholder.timer(new byte[]{}, 4));
                    // optInt yields 0 for a missing or non-numeric field, so such entries and any
                    // non-positive id or rate are skipped; a duplicate id keeps the last value.
                    if (pipelineId > 0 && sampleRate > 0) {
                        sampleRates.put(pipelineId, sampleRate);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(Placeholder.timer(new byte[]{}, 255),Placeholder.timer(new byte[]{}, 142) + e.toString());
        }
        // Defaults are built fresh on each call and never cached, so a later call tries parsing
        // the stored config again.
        return sampleRates.isEmpty() ? defaultSampleRates() : sampleRates;
    }

    /**
     * Requests unconditionally, bypassing the connectivity and staleness checks that
     * refreshIfNeeded applies.
     */
    public static void refresh() {
        requestConfig();
    }

    private static boolean isConfigStale() {
        // Being offline counts as not stale, so no request is attempted.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.adData(new byte[]{}, 130), Placeholder.timer(new byte[]{}, 104));
            return false;
        }

        if (TextUtils.isEmpty(PrefStore.getConfigJson())) {
            return true;
        }

        long configExpireAt = PrefStore.getNextRefreshTime();
         // Stale when the refresh time has passed or lies more than two days ahead, for example
         // after the clock moved back; applyConfig sets it 1 to just under 2 days ahead, which
         // stays inside this bound.
         if(configExpireAt < System.currentTimeMillis() || (configExpireAt - System.currentTimeMillis()) > REFRESH_INTERVAL_MS) return true;
        return false;
    }

    private static void requestConfig() {
        // Returns without any request when CompatUtil reports the restriction.
        if (CompatUtil.isRestricted(Placeholder.timer(new byte[]{}, 24))) {
            return;
        }

        Map<String, String> baseParams = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            String oaid = OaidManager.getInstance().getOaid(ctx);
            baseParams.put(Placeholder.timer(new byte[]{}, 184), oaid);
            baseParams.put(StringDecoder.adData(new byte[]{}, 45), CompatUtil.getDeviceModel());
            baseParams.put(Placeholder.timer(new byte[]{}, 34), CompatUtil.getOsVersion());
            baseParams.put(Placeholder.timer(new byte[]{}, 0),
                    CompatUtil.isInternational() ? Placeholder.timer(new byte[]{}, 16) : StringDecoder.adData(new byte[]{}, 192));
            baseParams.put(StringDecoder.adData(new byte[]{}, 119), StringDecoder.adData(new byte[]{}, 118));
            baseParams.put(StringDecoder.adData(new byte[]{}, 167), AppContext.getAppId());
            baseParams.put(Placeholder.timer(new byte[]{}, 52), CompatUtil.getRegion());
            baseParams.put(Placeholder.timer(new byte[]{}, 19), DeviceUtil.getDeviceId());
            baseParams.put(Placeholder.timer(new byte[]{}, 221), CompatUtil.getRomVersion());
            baseParams.put(StringDecoder.adData(new byte[]{}, 138), StringDecoder.adData(new byte[]{}, 190));
            String url = IdentityManager.getInstance().getConfigUrl();
            // Only IOException is caught; any other exception thrown while building the parameters
            // or making the request propagates to the caller.
            String response = HttpUtil.request(url, baseParams, true);
            Logger2.debug(Placeholder.timer(new byte[]{}, 224),StringDecoder.adData(new byte[]{}, 15) + url +
                            Placeholder.timer(new byte[]{}, 186) + response);
            applyConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder.adData(new byte[]{}, 232), Placeholder.timer(new byte[]{}, 233) + e.toString());
        }


    }

    /**
     * Fixed fallback for pipeline ids 1 to 3, used when no usable stored config exists.
     */
    private static HashMap<Integer, Integer> defaultSampleRates() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }


    private static void applyConfig(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }

        try {
            JSONObject bundle = new JSONObject(raw);

            int status = bundle.optInt(StringDecoder.adData(new byte[]{}, 73));
            // A non-zero status leaves the stored config and refresh time untouched, so
            // isConfigStale keeps reporting stale and the next check requests again.
            if (status != 0) {
                return;
            }
            String signature = bundle.optString(Placeholder.timer(new byte[]{}, 227));
            JSONObject config = bundle.optJSONObject(Placeholder.timer(new byte[]{}, 116));
            if (config != null) {
                JSONObject identity = config.optJSONObject(StringDecoder.adData(new byte[]{}, 157));
                if (identity != null) {
                    // The identity section goes to IdentityManager first; the whole config,
                    // identity included, is then saved.
                    IdentityManager.getInstance().updateConfig(identity);
                }
                PrefStore.setConfigJson(config.toString());
                // optString returns an empty string when the field is absent, so an absent
                // signature is stored as empty.
                PrefStore.setSignature(signature);
            }
            // 下次刷新时间：一天后再加上最多一天的随机偏移
            long nextRefreshAt = System.currentTimeMillis() + 86400000L
                    + new Random().nextInt(86400000);
            // Example: for a current time T the stored value lands in [T + 86,400,000, T +
            // 172,800,000); it is set even when the reply carried no config body.
            PrefStore.setNextRefreshTime(nextRefreshAt);

        } catch (JSONException e) {
            Logger2.debug(StringDecoder.adData(new byte[]{}, 214), Placeholder.timer(new byte[]{}, 187) + e.toString());
        }
    }
}
