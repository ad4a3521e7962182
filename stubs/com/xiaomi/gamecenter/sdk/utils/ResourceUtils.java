// Stand-in for the game-centre SDK's resource lookup.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
