// Stand-in for the game-centre SDK's pay listener (billing service; no registry serves it).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
