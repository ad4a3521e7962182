/*
 * Persists SDK values in the private "onetrack" SharedPreferences file and reads a few live device
 * values on demand. Every write uses apply(), so the value is in memory at once and is written to
 * disk asynchronously; a read right after a write in the same process sees the new value. Each
 * accessor reopens the preferences through AppContext, which must hold a context before any call.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.core.AppContext;

/** The SDK's saved values: the upload key config, the global config and its expiry, fetch times. */
public class PreferenceStore {
    private static final String NAME = "onetrack";
    private static final String KEY_KEY_CONFIG = "key_config";
    private static final String KEY_LAST_FETCH = "key_config_time";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_CONFIG_EXPIRE = "config_expire";
    private static final String KEY_ACTIVATE_TIME = "activate_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSecureId() {
        // This is read from system settings on each call and is never stored here.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSimOperator() {
        // getSimOperator gives the operator's numeric code and getSimOperatorName gives its
        // display name. Either can be empty when no SIM is present.
        return telephony().getSimOperator();
    }

    public static String getSimInfo() {
        return telephony().getSimOperatorName();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String readConfig() {
        return prefs().getString(KEY_KEY_CONFIG, "");
    }

    public static void saveConfig(String config) {
        prefs().edit().putString(KEY_KEY_CONFIG, config).apply();
    }

    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(KEY_LAST_FETCH, time).apply();
    }

    public static String getConfigJson() {
        return prefs().getString(KEY_CONFIG, "");
    }

    public static void saveConfigData(String config) {
        prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public static void saveConfigVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    public static long getConfigExpireTime() {
        // Returns zero when no expiry was ever saved, which is earlier than any current time in
        // milliseconds.
        return prefs().getLong(KEY_CONFIG_EXPIRE, 0);
    }

    public static void setConfigExpireTime(long time) {
        prefs().edit().putLong(KEY_CONFIG_EXPIRE, time).apply();
    }

    /** Time of the app's activation event. */
    public static void updateTimestamp(long time) {
        prefs().edit().putLong(KEY_ACTIVATE_TIME, time).apply();
    }
}
