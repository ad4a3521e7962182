package app.config.json.util.helpers;

import org.json.JSONObject;

/** Reads a value of a JSON object, or the default when the object or the key has none. */
public class JsonUtils {

    public static String optString(JSONObject object, String key, String defaultValue) {
        return object == null ? defaultValue : object.optString(key, defaultValue);
    }

    public static int optInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }
}
