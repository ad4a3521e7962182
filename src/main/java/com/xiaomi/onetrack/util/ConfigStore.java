package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The SDK's server addresses: the upload (and global config) URL, the per-event config URL and the
 * key URL. They are settings, set from the global config's server part.
 */
public class ConfigStore {
    private static final String NAME = "onetrack_urls";
    public static final String KEY_URL = "url";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_BASE_URL = "base_url";
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getUrl() {
        return prefs().getString(KEY_URL, "");
    }

    public String getConfigUrl() {
        return prefs().getString(KEY_CONFIG_URL, "");
    }

    public String getBaseUrl() {
        return prefs().getString(KEY_BASE_URL, "");
    }

    public void applyConfig(JSONObject config) {
        SharedPreferences.Editor editor = prefs().edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, config.optString(key));
        }
        editor.apply();
    }
}
