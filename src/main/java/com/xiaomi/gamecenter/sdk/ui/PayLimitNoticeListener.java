package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u77d8u8070u77d8u6b1a_2;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.NoticeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity.PayLimitHandler owner;
    public final String tag;

    public PayLimitNoticeListener(PayListActivity.PayLimitHandler owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onCancel() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).a) return;
        PayListActivity.notifyPayFailure(owner.activity, 3106, u8975u77d8u8070u77d8u6b1a_2.襵襵纒聰矘(new byte[]{}, 151));
    }

    @Override
    public void onConfirm() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a) return;
        if (u8975u77d8u8070u77d8u6b1a_2.襵襵纒聰矘(new byte[]{}, 103).equals(tag)) {
            PayListActivity.onLimitNoticeConfirmed(owner.activity);
        }
    }
}
