// Stand-in for the game-centre billing's pay result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
