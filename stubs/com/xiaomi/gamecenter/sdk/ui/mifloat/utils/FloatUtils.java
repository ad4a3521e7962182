// Stand-in for the game-centre SDK's float window checks: the float goes on an Activity that is not finishing.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

public class FloatUtils {

    public static boolean canShowFloat(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
