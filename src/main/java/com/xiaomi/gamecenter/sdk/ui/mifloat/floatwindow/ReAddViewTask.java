/*
 * Re-attaches the manager's float view to its container. It removes the view, adds it back with a
 * size taken from the manager's window bounds, restores the saved float state and then restarts a
 * delayed handler message.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 重新添加悬浮窗视图的任务
 */
public class ReAddViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public ReAddViewTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.getContainer(this.manager).removeView(MiFloatManager.getFloatView(this.manager));
        // Only width and height are used; the bounds' x and y do not reach these params. For
        // example, bounds of 1080 by 2340 give params of 1080 by 2340.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(manager.windowBounds.width, manager.windowBounds.height);
        if (MiFloatManager.getFloatView(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 27));
        }
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getFloatView(this.manager), layoutParams);
        MiFloatManager.getFloatView(this.manager).applyState(MiFloatManager.getFloatState(this.manager));
        // Removing pending 1008 messages first keeps at most one in the queue, and it is sent 500
        // ms later.
        MiFloatManager.getHandler(this.manager).removeMessages(1008);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500L);
    }
}
