// Stand-in for the game-centre SDK's app info: what the game gave at init (this app gives none).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
