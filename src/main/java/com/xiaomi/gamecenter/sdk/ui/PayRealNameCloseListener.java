package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8;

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
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (callback != null) {
            callback.onResult(requestCode, u8975u8975u7e92u8070u77d8.襵襵纒聰矘(new byte[]{}, 8));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) return;
        CallModel.remove(PayListActivity.getCallModelKey(activity));
        if (callback != null) {
            callback.onResult(requestCode, u8975u8975u7e92u8070u77d8.襵襵纒聰矘(new byte[]{}, 187));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }
}
