/*
 * Static entry point to a request channel implemented in native code. sendRequest always logs the
 * request. Only when SdkState reports ready does it call the native method, and it returns an
 * empty string otherwise. loadConfig and getConfigValue both go through sendRequest;
 * getConfigValue also parses the reply as a JSON object. One static callback is stored by
 * setCallback and fired by triggerCallback.
 */
package com.sdk.bridge;

import android.text.TextUtils;

import com.bootstrap.SdkBootstrap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.provider.log.Logger2;
import app.core.service.runtime.state.SdkState;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.TextDecoder;

public final class SdkBridge {

    /**
     * Only one callback is held; a later setCallback replaces it, and null makes triggerCallback
     * do nothing.
     */
    private static Callback callback;

    private SdkBridge() {

    }

    public static void initSdk() {
        SdkBootstrap.start();
    }

    public static void triggerCallback() {
        if (callback != null)
            callback.onComplete();
    }

    public static String loadConfig() {
        return sendRequest(StringDecoder.decode(new byte[]{}, 138));
    }

    public static String sendRequest(String parameter) {
        // The prefixed string is used only for logging; the native call receives the raw
        // parameter.
        String adParameter =  TextDecoder.decode(new byte[]{}, 5) + parameter;
        Logger2.log(TextDecoder.decode(new byte[]{}, 99), adParameter);
        String reply = "";
        if (SdkState.getInstance().isReady()) {
            reply = RbRXQZ(parameter);
            Logger2.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 241) + parameter + StringDecoder.decode(new byte[]{}, 32) + reply);
            // A null native reply becomes an empty string, so callers never receive null.
            if (reply == null) {
                reply = "";
            }
        }
        return reply;
    }

    public static void setCallback(Callback l) {
        callback = l;
    }

    /**
     * 获取配置key的value
     *
     * @param key key
     * @return value
     */
    public static String getConfigValue(String key) {
        String json = sendRequest(TextDecoder.decode(new byte[]{}, 135));
        String value = "";
        // An empty reply skips parsing and returns an empty value.
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(key)) {
                    // String.valueOf renders any JSON type: the number 3 becomes "3", a nested
                    // object becomes its JSON text, and JSON null becomes "null".
                    value = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON or a non-object reply is caught here, leaving value empty.
                e.printStackTrace();
            }
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 99), TextDecoder.decode(new byte[]{}, 24) + key + TextDecoder.decode(new byte[]{}, 15) + value);
        return value;
    }

    /**
     * Implemented natively; sendRequest reaches it only after the ready check passes.
     */
    public static native String RbRXQZ(String parameter);

    public interface Callback {

        void onComplete();
    }
}
