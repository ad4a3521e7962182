/*
 * Reads and writes int values in the registry_config preferences file, fetched anew on each call
 * from AppContext's context.
 */
package app.sdk.registry.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import ad.lifecycle.AppContext;

/** The app's stored numbers, kept in its shared preferences. */
public class Prefs {

    private static SharedPreferences prefs() {
        // The context must be set first; a null context throws here.
        Context context = AppContext.getInstance().getContext();
        return context.getSharedPreferences("registry_config", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply saves in the background, while later reads in this process already see the value.
        prefs().edit().putInt(key, value).apply();
    }
}
