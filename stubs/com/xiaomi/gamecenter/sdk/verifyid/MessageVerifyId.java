// Stand-in for the game-centre SDK's real-name state answer.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getResultCode() {
        return json.optInt("retCode", -1);
    }

    public boolean isNeedCert() {
        return json.optBoolean("needCert");
    }

    public String getSecurityId() {
        return json.optString("securityId");
    }
}
