/*
 * Supplies a pair of id values from a JSON config held in memory, read back from preferences, or
 * fetched from the server as a last resort. getIds drives the path, and getConfigJson tries
 * cachedJson, then loadConfigFromDisk, then fetchConfig. A fetch sends a fresh AES key wrapped
 * with RSA, decrypts the returned id with that key, then caches the result and stores it
 * RSA-encrypted through KeyStoreRsa along with a fetch timestamp.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.PlaceholderHolder;

/**
 * Fetches, caches and persists an encrypted remote config.
 */
public class RemoteConfig {
    /**
     * Returned by fetchConfig when the device check blocks fetching; getIds then reads empty
     * strings from it, since optString yields "" for absent keys.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{}, 127);
    private static final String KEY_TOKEN = StringDecoder.decode(new byte[]{}, 121);
    private static final String KEY_SECRET = PlaceholderHolder.decode(new byte[]{}, 112);
    private static final String KEY_OAID = PlaceholderHolder.decode(new byte[]{}, 10);

    private JSONObject cachedJson;
    /**
     * Two-slot array refilled on every getIds call and returned by reference, so all callers share
     * the same array.
     */
    private String[] cachedIds;
    private Context context;

    /**
     * Holds the singleton; the JVM initialises Holder once, on first access, so one instance is
     * built lazily.
     */
    public static final class Holder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private Holder() {}

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfig getInstance() {
        return Holder.getInstance();
    }

    private RemoteConfig() {
        cachedJson = null;
        cachedIds = new String[2];
        context = AppContext.getContext();
    }

    private void logCacheStatus() {
        if (Logger2.debugEnabled) {
            if (!TextUtils.isEmpty(cachedIds[0]) && !TextUtils.isEmpty(cachedIds[1])) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 66));
            } else {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 245), PlaceholderHolder.decode(new byte[]{}, 133));
            }
        }
    }

    /**
     * The network fetch runs only when neither memory nor disk yields a config; a failed disk read
     * leaves cachedJson untouched.
     */
    private JSONObject getConfigJson() {
        JSONObject cfgJson = cachedJson;
        if (cfgJson == null) {
            cfgJson = loadConfigFromDisk();
            if (cfgJson != null) {
                cachedJson = cfgJson;
            }
        }
        if (cfgJson == null) {
            cfgJson = fetchConfig();
        }
        return cfgJson;
    }

    /**
     * Returns null when nothing is stored or when decryption or JSON parsing fails, which makes
     * getConfigJson fall through to a fetch.
     */
    private JSONObject loadConfigFromDisk() {
        try {
            String cfg = PreferenceStore.readConfig();
            if (!TextUtils.isEmpty(cfg)) {
                String decryptedCfg = KeyStoreRsa.rsaDecrypt(context, cfg);
                return new JSONObject(decryptedCfg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so concurrent callers don't interleave writes to the shared cachedIds slots; a
     * null config gives two empty strings.
     */
    public synchronized String[] getIds() {
        JSONObject cfgJson = getConfigJson();
        cachedIds[0] = (cfgJson != null ? cfgJson.optString(StringDecoder.decode(new byte[]{}, 6)) : "");
        cachedIds[1] = (cfgJson != null ? cfgJson.optString(StringDecoder.decode(new byte[]{}, 70)) : "");
        logCacheStatus();
        return cachedIds;
    }

    public JSONObject fetchConfig() {
        try {
            // A blocked device gets EMPTY_JSON without touching the network or cachedJson.
            if (DeviceInfo.isBlocked(StringDecoder.decode(new byte[]{}, 223))) {
                return EMPTY_JSON;
            }

            // This AES key lives only for this call, and the server's id reply is decrypted with
            // it, so it must be the same key that is sent.
            byte[] aesKey = AesUtils.generateKey();
            // Encrypt the generated key with RSA before sending it
            String base64RSAKey = Base64Utils.encode(RsaEncryptor.encryptWithDefaultKey(aesKey));
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 221), base64RSAKey);
            String response = HttpClient.postParams(ConfigStore.getInstance().getBaseUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int code = json.optInt(StringDecoder.decode(new byte[]{}, 135));
                JSONObject payload = json.optJSONObject(PlaceholderHolder.decode(new byte[]{}, 115));
                // Only a zero code with a payload object counts as success; any other reply leaves
                // the stored config unchanged.
                if (code == 0 && payload != null) {
                    String encryptedId = payload.optString(StringDecoder.decode(new byte[]{}, 218));
                    String encryptedSecret = payload.optString(StringDecoder.decode(new byte[]{}, 211));
                    if (!TextUtils.isEmpty(encryptedId) && !TextUtils.isEmpty(encryptedSecret)) {
                        // The id is AES-decrypted and re-encoded as Base64, while the secret is
                        // stored exactly as received.
                        byte[] decodedId = AesUtils.decrypt(Base64Utils.decode(encryptedId), aesKey);
                        String finalId = Base64Utils.encode(decodedId);
                        JSONObject result = new JSONObject();
                        result.put(PlaceholderHolder.decode(new byte[]{}, 80), finalId);
                        result.put(StringDecoder.decode(new byte[]{}, 79), encryptedSecret);
                        // The memory cache is set before persisting, so if encryption or saving
                        // fails the error is logged but the new config is still returned.
                        cachedJson = result;
                        String rsaEncryptedConfig = KeyStoreRsa.rsaEncrypt(context, result.toString());
                        PreferenceStore.saveConfig(rsaEncryptedConfig);
                        PreferenceStore.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 5) + e.toString());
        }
        // Returns the new config on success; otherwise whatever was cached before, which is null
        // if nothing has ever loaded.
        return cachedJson;
    }
}
