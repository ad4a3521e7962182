// Stand-in for the game-centre SDK's exit listener (its name as the SDK spells it).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
