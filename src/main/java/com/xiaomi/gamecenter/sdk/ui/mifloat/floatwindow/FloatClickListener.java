/*
 * Forwards a tap on the float view to its float listener, unless the view is mid-animation or in
 * the NOTHING_CAN_DO status.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textcodec.runtime.core.support.decode.ByteDecoder;

/**
 * 微悬浮球的点击监听器
 */
public class FloatClickListener implements View.OnClickListener  {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;

    public FloatClickListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        // String concatenation prints a missing listener as null, so this log is written even when
        // no listener is set.
        Logger.d(MiFloatView.getLogTag(), ByteDecoder.decode(new byte[]{}, 223) + MiFloatView.getFloatListener(this.view));
        if (MiFloatView.isAnimating(this.view) || this.view.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            return;
        }
        // With no listener set, the tap is dropped silently.
        if (MiFloatView.getFloatListener(this.view) != null) {
            MiFloatView.getFloatListener(this.view).onFloatClick();
        }
    }
}
