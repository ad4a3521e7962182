// Stand-in for the game-centre SDK's float layout listener: what the float manager tells of rotations and resizes.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

public interface FloatLayoutListener {
    void onOrientationChanged(int newOrientation);

    void onConfigurationChanged(Configuration newConfig);

    void measureLayout(int newState);
}
