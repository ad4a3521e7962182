// Stand-in for the game-centre SDK's float menu size: a fixed 160 x 96 dp panel.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

public class MenuSizeManager {
    private static final MenuSizeManager instance = new MenuSizeManager();

    public static MenuSizeManager getInstance() {
        return instance;
    }

    public int getMenuWidth() {
        return (int) (160 * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuHeight() {
        return (int) (96 * Resources.getSystem().getDisplayMetrics().density);
    }
}
