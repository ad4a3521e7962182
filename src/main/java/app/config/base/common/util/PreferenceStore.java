/*
 * Reads and writes strings and longs in the private shared preferences file config_common, opened
 * through the app-wide context on each call.
 */
package app.config.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import ad.lifecycle.AppContext;

/** The app's stored values, kept in its shared preferences. */
public class PreferenceStore {

    private static SharedPreferences prefs() {
        Context context = AppContext.getInstance().getContext();
        // AppContext must already hold a context, because each read and write goes through it.
        return context.getSharedPreferences("config_common", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after this sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
