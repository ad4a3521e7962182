/*
 * Listens to the pay-limit notice dialog. Cancel reports a payment failure with code 3106 for the
 * owner's activity. Confirm continues only when tag equals a fixed decoded string. Each callback
 * returns at once when PatchProxy's result flag is set.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import strings.decode.gamecenter.TextDecoder;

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
        PayListActivity.notifyPayFailure(owner.activity, 3106, TextDecoder.decode(new byte[]{}, 151));
    }

    @Override
    public void onConfirm() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a) return;
        // Calling equals on the constant means a null tag simply does nothing.
        if (TextDecoder.decode(new byte[]{}, 103).equals(tag)) {
            PayListActivity.onLimitNoticeConfirmed(owner.activity);
        }
    }
}
