package app.core.common.sdk.util;

import android.content.Context;

import ad.lifecycle.AppContext;

/** The app's stored values, kept in its shared preferences. */
public class PreferenceStore {

    public static void putInt(String key, int value) {
        Context context = AppContext.getInstance().getContext();
        context.getSharedPreferences("common_sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
