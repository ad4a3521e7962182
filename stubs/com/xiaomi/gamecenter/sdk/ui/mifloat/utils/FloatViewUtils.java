// Stand-in for the game-centre SDK's float view helper.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;

public class FloatViewUtils {

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
