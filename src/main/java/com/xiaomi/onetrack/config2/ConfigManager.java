/*
 * Supplies a process-wide singleton that returns a two-field config, looked up in three tiers: the
 * in-memory cachedConfig, then a copy in PrefStore decrypted with KeyStoreCipher, then a network
 * fetch. fetchConfig makes a fresh AES key, RSA-encrypts it with the built-in public key and posts
 * it with the device id. A reply with code 0 and two non-empty data fields is AES-decrypted with
 * that same key, kept in memory and persisted in encrypted form with a timestamp. getKeyValues
 * runs the lookup under a lock and fills one shared two-element array.
 */
package com.xiaomi.onetrack.config2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.CompatUtil;
import com.xiaomi.onetrack.util.IdentityManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import protection.runtime.runtime.strings.strings.StringDecoder;
import protection.runtime.runtime.strings.strings.Placeholder;

public class ConfigManager {

    /**
     * Returned as is, never copied, so every caller that gets it shares this one mutable object.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String CONFIG_KEY_NAME = StringDecoder.decode(new byte[]{}, 123);
    private static final String CONFIG_KEY_VALUE = Placeholder.decode(new byte[]{}, 223);
    private static final String CONFIG_KEY_EXTRA = Placeholder.decode(new byte[]{}, 106);
    private static final String CONFIG_KEY_TIME = StringDecoder.decode(new byte[]{}, 146);
    /**
     * Stays null until a stored or fetched config is found; fetchConfig returns it even when a
     * fetch fails, giving the earlier value or null.
     */
    private JSONObject cachedConfig = null;
    /**
     * The same array is returned from every getKeyValues call and overwritten each time, so a
     * caller holding it sees later results.
     */
    private String[] values = new String[2];
    private Context context;

    /**
     * Captured once at construction and used only by KeyStoreCipher for encrypting and decrypting
     * the stored copy.
     */
    private ConfigManager() {
        context = AppContext.getContext();
    }

    /**
     * INSTANCE is built when this holder class is first initialised, on the first getInstance
     * call, and JVM class initialisation makes that creation happen once.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Returns null when nothing is stored or when decryption or JSON parsing throws; it never sets
     * cachedConfig, which loadConfig does.
     */
    private JSONObject readCachedConfig() {
        try {
            String cachedRaw = PrefStore.getConfig();
            if (TextUtils.isEmpty(cachedRaw)) {
                return null;
            }
            String decrypted = KeyStoreCipher.decrypt(context, cachedRaw);
            JSONObject json = new JSONObject(decrypted);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void logValuesState() {
        if (Logger2.isDebug) {
            // Only distinguishes whether either slot is empty; the values themselves are not
            // passed to the log.
            if (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 109));
            } else {
                Logger2.debug(Placeholder.decode(new byte[]{}, 233), Placeholder.decode(new byte[]{}, 61));
            }
        }
    }

    /**
     * The lock guards the shared values array and the lazy fill in loadConfig; a null config or an
     * absent key leaves "" in a slot, since optString returns "" for missing keys.
     */
    public synchronized String[] getKeyValues() {
        JSONObject config = loadConfig();
        values[0] = (config != null) ? config.optString(StringDecoder.decode(new byte[]{}, 204)) : "";
        values[1] = (config != null) ? config.optString(Placeholder.decode(new byte[]{}, 68)) : "";
        logValuesState();
        return values;
    }

    /**
     * Not synchronized itself, so public callers outside getKeyValues can run it concurrently and
     * race on cachedConfig.
     */
    public JSONObject fetchConfig() {
        try {
            byte[] encoded = new byte[25];
            encoded[0] = 115;
            encoded[1] = 78;
            encoded[2] = 87;
            encoded[3] = 50;
            encoded[4] = 120;
            encoded[5] = 75;
            encoded[6] = 72;
            encoded[7] = 86;
            encoded[8] = 110;
            encoded[9] = 118;
            encoded[10] = 117;
            encoded[11] = 67;
            encoded[12] = 122;
            encoded[13] = 54;
            encoded[14] = 55;
            encoded[15] = 65;
            encoded[16] = 111;
            encoded[17] = 99;
            encoded[18] = 97;
            encoded[19] = 106;
            encoded[20] = 48;
            encoded[21] = 81;
            encoded[22] = 61;
            encoded[23] = 61;
            encoded[24] = 10;
            String checkKey = Placeholder.decode(encoded, 227);
            // When this check passes, no request is sent and nothing is cached, so loadConfig
            // repeats the check on every later call and getKeyValues yields two empty strings.
            if (CompatUtil.isSupported(checkKey)) {
                return EMPTY_CONFIG;
            }
            // A new key per fetch; the reply is decrypted at the AES step below with this same
            // key, so it must stay in scope until then.
            byte[] aesKey = AesCrypto.generateKey();
            String encryptedKey = KeyUtil.encodeBase64(RsaUtil.encryptWithBuiltInKey(aesKey));

            Map<String, String> body = new HashMap<>();
            body.put(StringDecoder.decode(new byte[]{}, 93), encryptedKey);
            String did = IdentityManager.getInstance().getDeviceId();
            String response = HttpUtil.post(did, body, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject root = new JSONObject(response);
                int code = root.optInt(Placeholder.decode(new byte[]{}, 164));
                JSONObject data = root.optJSONObject(StringDecoder.decode(new byte[]{}, 212));
                // Any other code, or a missing data object, leaves cachedConfig unchanged.
                if (code == 0 && data != null) {
                    String encryptedConfig = data.optString(Placeholder.decode(new byte[]{}, 98));
                    String rsaKeyHint = data.optString(StringDecoder.decode(new byte[]{}, 164));
                    if (!TextUtils.isEmpty(encryptedConfig) && !TextUtils.isEmpty(rsaKeyHint)) {
                        byte[] encryptedBytes = KeyUtil.decodeBase64(encryptedConfig);
                        byte[] configBytes = AesCrypto.decrypt(encryptedBytes, aesKey);
                        // The decrypted bytes are Base64-encoded again so they can be held as a
                        // JSON string.
                        String configValue = KeyUtil.encodeBase64(configBytes);

                        JSONObject config = new JSONObject();
                        config.put(StringDecoder.decode(new byte[]{}, 135), configValue);
                        config.put(Placeholder.decode(new byte[]{}, 50), rsaKeyHint);

                        // Memory is set before persisting, so if encryption or storage throws, the
                        // new value is still returned after the error is logged.
                        cachedConfig = config;
                        PrefStore.setConfig(KeyStoreCipher.encrypt(context, cachedConfig.toString()));
                        PrefStore.setConfigTime(System.currentTimeMillis());
                    }

                }
            }
        } catch (Exception e) {
            // Network, JSON and crypto failures all end here and fall through to return whatever
            // cachedConfig holds.
            Logger2.error(Placeholder.decode(new byte[]{}, 250),
                    Placeholder.decode(new byte[]{}, 130) + e.toString());
        }
        return cachedConfig;
    }


    /**
     * A stored copy is adopted only when non-null, and the network is tried only when both memory
     * and storage come up empty.
     */
    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }


}
