/*
 * A Runnable that hides the float view held in MiFloatManager's static field and writes a debug
 * log line. It then marks the small float as not shown on the manager it was built with.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import strings.decode.gamecenter.StringDecoder;

public class HideFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public HideFloatViewTask(MiFloatManager miFloatManager) {
        this.floatManager = miFloatManager;
    }

    @Override
    public void run() {
        // Returns without hiding anything when the field a of the PatchProxy result is true.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        FloatViewUtils.hide(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 143));
        MiFloatManager.setSmallFloatShown(this.floatManager, false);
    }
}
