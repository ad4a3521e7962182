/*
 * Wraps one private SharedPreferences file: a reads a string with a default, and b writes one.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of strings in the app's shared preferences. */
public class i {
    public final SharedPreferences prefs;

    public i(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        // apply saves to disk in the background, but a sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }
}
