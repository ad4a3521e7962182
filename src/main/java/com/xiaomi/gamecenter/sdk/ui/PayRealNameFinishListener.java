package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u77d8u8070u77d8u6b1a_2;
import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8;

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
        PayListActivity.notifyPayFailure(activity, -1001, u8975u8975u7e92u8070u77d8.襵襵纒聰矘(new byte[]{}, 33));

    }

    @Override
    public void onFailure() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) return;

        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(activity, -1001, u8975u77d8u8070u77d8u6b1a_2.襵襵纒聰矘(new byte[]{}, 196));
    }

    @Override
    public void closeProgress() {
    }
}
