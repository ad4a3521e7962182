/*
 * Runs a blocking verify-id request for the activity's user and, depending on the reply, passes
 * the user's details to MiAntiSDK. The JSON reply is parsed into a MessageVerifyId to obtain the
 * result code, the need-cert flag and the security id. MiAntiSDK receives the user info and
 * package name only when a certificate is needed or the result code is 407. Any other outcome
 * returns without touching it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import strings.decode.gamecenter.TextDecoder;

public class VerifyAntiRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;


    public VerifyAntiRunnable(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) return;
        MessageRequestNewVerifyId requestNewVerifyId = new MessageRequestNewVerifyId(
                activity, MiVerifyActivity.getSession(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(),
                MiVerifyActivity.getUserId(activity), MiVerifyActivity.getUserToken(activity),
                MiVerifyActivity.getUserType(activity));
        // TextUtils.isEmpty below treats both null and empty replies as no reply.
        String json = requestNewVerifyId.execute();
        // -1: empty response, -2: malformed response, -3: no verify result
        int result = -1;
        boolean needCert = false;
        String securityId = "";
        MessageVerifyId messageVerifyId = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                messageVerifyId = new MessageVerifyId(jsonObject);
                result = messageVerifyId.getResultCode();
                needCert = messageVerifyId.isNeedCert();
                securityId = messageVerifyId.getSecurityId();
                Logger.e(TextDecoder.decode(new byte[]{}, 74), String.valueOf(result));
            } catch (JSONException e) {
                e.printStackTrace();
                result = -2;
            }
        }
        // When no MessageVerifyId was built, the -1 or -2 set above becomes -3. An empty reply and
        // a JSON parse failure therefore end the same way, with needCert still false.
        if (messageVerifyId == null) {
            result = -3;
        }
        final UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(activity)),
                String.valueOf(MiVerifyActivity.getUserType(activity)), MiVerifyActivity.getUserToken(activity));
        // The security id stays an empty string when the reply was missing or unparsable.
        userInfo.setSecurityId(securityId);
        // needCert is checked first, so it wins even when the result code is not 407. Only this
        // branch reports 2027.
        if (needCert) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setNeedCert(true);
        } else if (result == 407) {
            userInfo.setNeedCert(false);
        } else {
            // Every other result, including -3, leaves MiAntiSDK unchanged.
            return;
        }

        // The user info is built completely before it is handed over, and the package name is set
        // afterwards.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.setPackageName(activity.getPackageName());
    }
}
