/*
 * Wraps one shared preferences store with static getters and setters, so init must run before any
 * other call or prefs is still null. The typed accessors join a prefix and a key into a single
 * preference name. The string-set and map accessors use the key as given. Maps are stored as JSON
 * text and rebuilt from it.
 */
package app.cache.asset.loader.zip;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.text.codec.PrimaryDecoder;

public class JsonUtil {

    public static SharedPreferences prefs;

    /**
     * Only the first call opens the store; later calls keep it, whatever context they pass.
     */
    public static void init(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(PrimaryDecoder.decode(new byte[]{}, 64), Context.MODE_PRIVATE);
    }

    public static void setString(String sep, String key, String value) {
        // Scalar setters use commit, which writes synchronously; the set and map setters use
        // apply, which writes in the background.
        prefs.edit().putString(key(sep, key), value).commit();
    }

    public static String getString(String sep, String key, String defaultValue) {
        return prefs.getString(key(sep, key), defaultValue);
    }

    public static void setBoolean(String sep, String key, boolean value) {
        prefs.edit().putBoolean(key(sep, key), value).commit();
    }

    public static boolean loadAd(String sep, String key, boolean defaultValue) {
        return prefs.getBoolean(key(sep, key), defaultValue);
    }

    public static void setInt(String sep, String key, int value) {
        prefs.edit().putInt(key(sep, key), value).commit();
    }

    public static int requestCount(String sep, String key, int defaultValue) {
        return prefs.getInt(key(sep, key), defaultValue);
    }

    public static long getLong(String sep, String key, long defaultValue) {
        return prefs.getLong(key(sep, key), defaultValue);
    }

    public static void setLong(String sep, String key, long value) {
        prefs.edit().putLong(key(sep, key), value).commit();
    }

    public static boolean contains(String sep,String key){
        return prefs.contains(key(sep,key));
    }

    /**
     * Plain concatenation, so ("ad_", "count") becomes "ad_count"; note that ("a", "bc") and
     * ("ab", "c") name the same entry.
     */
    public static String key(String sep, String key) {
        return sep + key;
    }

    public static void setStringSet(String key, Set<String> urls) {
        prefs.edit().putStringSet(key, urls).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * JSONObject turns nested maps into nested objects, so a map of maps stored here can be read
     * back by getNestedMap.
     */
    public static <K, V> void setMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Returns null when nothing is stored, since the default is an empty string. Each top-level
     * value must be a JSON object: getString yields its text, which parseStringMap then parses
     * into a string map.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, parseStringMap(jsonObject.getString(k)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }
        return null;
    }

    /**
     * Values of any JSON type come back as their string form; malformed input yields whatever was
     * read before the error, possibly an empty map.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
