// Stand-in for the game-centre SDK's screen size record.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

public class ScreenSize {
    public int width;
    public int height;
}
