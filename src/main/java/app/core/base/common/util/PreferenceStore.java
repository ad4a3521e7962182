/*
 * Reads and writes typed values in the private shared-preferences file named base_common, which is
 * looked up again from AppContext's context on every call.
 */
package app.core.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import ad.lifecycle.AppContext;

/** The app's stored values, kept in its shared preferences. */
public class PreferenceStore {

    /**
     * There is no cached handle, so each read or write needs AppContext to hold a context at that
     * moment.
     */
    private static SharedPreferences prefs() {
        Context context = AppContext.getInstance().getContext();
        return context.getSharedPreferences("base_common", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * apply writes to disk in the background, and reads in this process see the new value at once.
     */
    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
