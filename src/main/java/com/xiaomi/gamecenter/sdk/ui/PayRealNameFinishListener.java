/*
 * Closes the pay activity after real-name verification and reports a payment failure with code
 * -1001 in both outcomes. Only the message string differs between them. The activity is finished
 * before the failure is reported, and no CallModel entry is removed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.decode.gamecenter.TextDecoder;
import strings.decode.gamecenter.StringDecoder;

public class PayRealNameFinishListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;


    public PayRealNameFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).a) return;

        activity.finish();
        activity.overridePendingTransition(0, 0);
        // onSuccess also goes through notifyPayFailure with -1001; only its message differs from
        // onFailure.
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder.decode(new byte[]{}, 33));

    }

    @Override
    public void onFailure() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) return;

        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(activity, -1001, TextDecoder.decode(new byte[]{}, 196));
    }

    @Override
    public void closeProgress() {
    }
}
