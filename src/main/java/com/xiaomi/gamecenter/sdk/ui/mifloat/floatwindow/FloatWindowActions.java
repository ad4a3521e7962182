package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float window manager asks of its float view's controller. */
public interface FloatWindowActions {

    void show();

    void updatePosition(int x, int y);

    void expandFromEdge();

    void onUserInteract();

    void onInvalidState();

    void scheduleHide();
}
