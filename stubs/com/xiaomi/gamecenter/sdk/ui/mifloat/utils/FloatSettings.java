// Stand-in for the game-centre SDK's float window settings: kept in the app's preferences; the float starts
// at the left edge, a quarter down the screen.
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

    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt("x", 0));
        position.setY(prefs(context).getInt("y", DisplayUtils.getScreenHeight(context) / 4));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }
}
