/*
 * Passes the outcome of real-name verification back to PayListActivity. Success continues through
 * onRealNameVerified, and failure reports code -1001 with a fixed message. Neither path finishes
 * the activity here, and closeProgress is empty.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.decode.gamecenter.StringDecoder;

public class PayRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) return;
        PayListActivity.onRealNameVerified(activity);
    }

    @Override
    public void onFailure() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) return;
        // Code -1001 is the same one the other real-name listeners use for their failure reports.
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder.decode(new byte[]{}, 20));
    }

    @Override
    public void closeProgress() {
    }
}
