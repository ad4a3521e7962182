/*
 * Returns config text from a native lookup, but only while the session reported by AdCallback is
 * enabled, and logs each request and response. fetchConfig is the single route to the native
 * method; fetchDefaultConfig and getConfigValue call it with fixed keys, and getConfigValue reads
 * the result as a JSON object. A completion callback lives in a static field that setCallback
 * writes and notifyCallback fires.
 */
package com.config;

import android.text.TextUtils;

import com.app.bridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.internal.common.util.Logger;
import sdk.core.internal.settings.remote.AdCallback;
import sdk.text.strings.codec.decode.ByteDecoder;
import sdk.text.strings.codec.decode.StringDecoder;

/**
 * Remote config wrapper backed by a native lookup.
 */
public final class RemoteConfig {
    public interface Callback {
        void onComplete();
    }

    /**
     * One listener for the whole process; each setCallback call replaces the previous one.
     */
    private static Callback callback;

    private RemoteConfig() {}

    /**
     * Gives an empty string, never null, when the session is disabled or the native call returns
     * null.
     */
    public static String fetchConfig(String key) {
        String request = StringDecoder.decode(new byte[]{}, 112) + key;
        Logger.log(ByteDecoder.decode(new byte[]{}, 249), request);
        String result = "";
        if (AdCallback.getSession().isEnabled()) {
            String response = hfSk(key);
            String message = ByteDecoder.decode(new byte[]{}, 246) + key
                    + StringDecoder.decode(new byte[]{}, 102) + response;
            Logger.log(StringDecoder.decode(new byte[]{}, 201), message);
            if (response != null) {
                result = response;
            }
        }
        return result;
    }

    public static void notifyCallback() {
        // Reading the field once into a local means a concurrent setCallback(null) between the
        // check and the call cannot throw.
        Callback current = callback;
        if (current != null) {
            current.onComplete();
        }
    }

    public static void initSdk() {
        NativeBridge.init();
    }

    public static String fetchDefaultConfig() {
        return fetchConfig(ByteDecoder.decode(new byte[]{}, 239));
    }

    /**
     * An empty response, malformed JSON or a missing key all give "", and non-string values are
     * turned into text, e.g. a stored number 5 comes back as "5".
     */
    public static String getConfigValue(String key) {
        String raw = fetchConfig(ByteDecoder.decode(new byte[]{}, 207));
        String value = "";
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject json = new JSONObject(raw);
                if (json.has(key)) {
                    value = String.valueOf(json.get(key));
                }
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 44) + key
                + ByteDecoder.decode(new byte[]{}, 164) + value;
        Logger.log(ByteDecoder.decode(new byte[]{}, 173), message);
        return value;
    }

    public static void setCallback(Callback c) {
        callback = c;
    }

    public static native String hfSk(String value);
}
