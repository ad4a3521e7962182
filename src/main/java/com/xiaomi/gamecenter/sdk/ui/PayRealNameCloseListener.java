/*
 * Ends the pay screen once real-name verification reports either outcome. Both paths remove the
 * activity's CallModel entry and give the optional callback a fixed decoded result with the saved
 * request code. They then finish the activity with no transition animation. closeProgress does
 * nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.decode.gamecenter.StringDecoder;

public class PayRealNameCloseListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayCallback callback;
    public final int requestCode;


    public PayRealNameCloseListener(PayListActivity activity, PayCallback callback, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) return;
        // The entry is removed before the null check, so it is cleared even when there is no
        // callback.
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (callback != null) {
            callback.onResult(requestCode, StringDecoder.decode(new byte[]{}, 8));
        }
        activity.finish();
        // Passing 0 for both animations right after finish() closes the screen without a
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) return;
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (callback != null) {
            // Only the decoded result string differs from onSuccess; the cleanup and finish steps
            // are identical.
            callback.onResult(requestCode, StringDecoder.decode(new byte[]{}, 187));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }
}
