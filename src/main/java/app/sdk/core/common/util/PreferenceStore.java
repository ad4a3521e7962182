/*
 * Keeps string values through one shared Store, whose static wrappers read and write the app_store
 * preferences file. Each call fetches that file anew from AppContext's context, so AppContext must
 * hold a context before any read or write, or the call throws.
 */
package app.sdk.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import ad.lifecycle.AppContext;

/** The app's key-value store kept in its shared preferences. */
public class PreferenceStore {

    public static final Store store = new Store();

    public static Store getMMKV() {
        return store;
    }

    public static String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        store.putString(key, value);
    }

    public static class Store {

        public SharedPreferences prefs() {
            return AppContext.getInstance().getContext().getSharedPreferences("app_store", Context.MODE_PRIVATE);
        }

        public String getString(String key, String defaultValue) {
            return prefs().getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            // apply saves to disk in the background, while later reads in this process already see
            // the new value.
            prefs().edit().putString(key, value).apply();
        }
    }
}
