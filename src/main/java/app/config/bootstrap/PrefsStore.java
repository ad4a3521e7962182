/*
 * A static wrapper around one SharedPreferences file that `init` opens. It stores scalar values
 * under keys made by joining an id with a key, and stores maps as JSON text under plain keys.
 * `init` must run first, since every other method reads the static `prefs` field. Booleans,
 * strings, ints and longs are written with `commit`, while string sets and maps use `apply`.
 * `getNestedMap` reads back a two-level map by reading each inner value as a string and parsing it
 * with `parseStringMap`.
 */
package app.config.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.text.decode.ByteDecoder;

public class PrefsStore {

    /**
     * Shared by every method; it stays null until `init` runs, so any call made before `init`
     * throws a NullPointerException.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // The null check means a repeated `init` keeps the file opened first. Mode 0 is
        // `Context.MODE_PRIVATE`.
        if (prefs == null) {
            prefs = context.getSharedPreferences(ByteDecoder.decode(new byte[]{}, 44), 0);
        }
    }

    public static void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    //Getters

    public static boolean contains(String id, String key) {
        // This checks the joined id+key, so it only finds values written by the id-taking put
        // methods, not those from `putStringSet` or `putMap`.
        return prefs.contains(key(id, key));
    }

    public static Set<String> getStringSet(String key, Set<String> value) {
        return prefs.getStringSet(key, value);
    }

    public static boolean getBoolean(String id, String key, boolean value) {
        return prefs.getBoolean(key(id, key), value);
    }

    /**
     * Returns null when nothing, or an empty string, is stored under `key`. If JSON parsing fails
     * partway, it returns the entries parsed so far. For example, stored `{"a":{"x":"1"}}` gives
     * `a` → `{x=1}`.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String rawData = prefs.getString(key, "");
        if (rawData.length() > 0) {
            HashMap<String, HashMap<String, String>> parsedData = new HashMap<>();
            try {
                JSONObject json = new JSONObject(rawData);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String innerKey = keys.next();
                    HashMap<String, String> innerData = parseStringMap(json.getString(innerKey));
                    parsedData.put(innerKey, innerData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parsedData;
        } else {
            return null;
        }
    }

    /**
     * Each value goes through `getString`, so numbers and booleans come back as their text.
     * Malformed input gives an empty or partial map, never null.
     */
    public static HashMap<String, String> parseStringMap(String data) {
        HashMap<String, String> map = new HashMap<>();

        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getString(String id, String key, String value) {
        return prefs.getString(key(id, key), value);
    }

    public static int getInt(String id, String key, int value) {
        return prefs.getInt(key(id, key), value);
    }

    public static long getLong(String id, String key, long value) {
        return prefs.getLong(key(id, key), value);
    }

    //Sets

    public static void putBoolean(String id, String key, boolean value) {
        // `commit` writes synchronously, and its boolean result is ignored.
        prefs.edit().putBoolean(key(id, key), value).commit();
    }

    /**
     * The map is serialized through JSONObject's Map constructor. If that throws, the editor is
     * still applied, but nothing is written for `key`.
     */
    public static <K, V> void putMap(String key, Map<K, V> value) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(key, new JSONObject(value).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    public static void putString(String id, String key, String value) {
        prefs.edit().putString(key(id, key), value).commit();
    }

    public static void putInt(String id, String key, int value) {
        prefs.edit().putInt(key(id, key), value).commit();
    }

    public static void putLong(String id, String key, long value) {
        prefs.edit().putLong(key(id, key), value).commit();
    }

    /**
     * Plain concatenation with no separator, so ("ab","c") and ("a","bc") both map to the stored
     * key "abc".
     */
    public static String key(String id, String key) {
        return id + key;
    }
}
