// Stand-in for the game-centre anti-addiction SDK's user.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String userId;
    public final String userType;
    public final String token;
    public String securityId;
    public boolean needCert;

    public UserInfo(String userId, String userType, String token) {
        this.userId = userId;
        this.userType = userType;
        this.token = token;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }
}
