// Stand-in for the game-centre SDK's float window settings: kept in the app's preferences.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mi_float", Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt("x", position.x).putInt("y", position.y).apply();
    }

    public static boolean isFloatEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }
}
