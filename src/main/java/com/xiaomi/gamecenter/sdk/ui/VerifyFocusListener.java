/*
 * Logs which view gains focus in the verify activity; losing focus logs nothing. The boolean is
 * boxed as a Byte of 1 or 0 when passed to PatchProxy, which can take over the call.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.decode.gamecenter.StringDecoder;

public class VerifyFocusListener implements View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(PatchProxy.a(new Object[]{view,new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class,Boolean.TYPE}, Void.TYPE).a) return;
        if (hasFocus) {
            // The message is a decoded prefix followed by the view's toString().
            Logger.e(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 91) + view);
        }
    }
}
