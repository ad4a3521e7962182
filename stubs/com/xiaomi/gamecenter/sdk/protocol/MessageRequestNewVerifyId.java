// Stand-in for the game-centre SDK's real-name state request: the service's answer for the account signed in
// through the stand-in (retCode 200; needCert while its real name isn't verified), nothing for another session.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequestNewVerifyId {
    private final String session;

    public MessageRequestNewVerifyId(Context context, String session, String appId, long userId, String token, int userType) {
        this.session = session;
    }

    public String execute() {
        MiCommplatform service = MiCommplatform.getInstance();
        MiAccountInfo account = service.signedIn;
        if (account == null || !account.getSessionId().equals(session)) {
            return "";
        }
        try {
            return new JSONObject().put("retCode", 200).put("needCert", !service.realNameVerified)
                    .put("securityId", "").toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
