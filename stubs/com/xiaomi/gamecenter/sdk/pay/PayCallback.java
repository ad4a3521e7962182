// Stand-in for the game-centre SDK's pay page callback.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onResult(int requestCode, String result);
}
