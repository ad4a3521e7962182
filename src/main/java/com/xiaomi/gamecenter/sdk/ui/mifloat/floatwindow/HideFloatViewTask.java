package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8;

public class HideFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public HideFloatViewTask(MiFloatManager miFloatManager) {
        this.floatManager = miFloatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        FloatViewUtils.hide(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), u8975u8975u7e92u8070u77d8.襵襵纒聰矘(new byte[]{}, 143));
        MiFloatManager.setSmallFloatShown(this.floatManager, false);
    }
}
