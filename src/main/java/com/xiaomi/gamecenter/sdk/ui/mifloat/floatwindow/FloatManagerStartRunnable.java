package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decoder.decoder.ByteDecoder;

/**
 * Runnable that passes the manager's context to the float manager instance
 * and starts it.
 */
public class FloatManagerStartRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} whose context is handed to the instance.
     */
    public final MiFloatManager manager;

    /**
     * Creates a new FloatManagerStartRunnable.
     *
     * @param floatManager The MiFloatManager whose context is used.
     */
    public FloatManagerStartRunnable(MiFloatManager floatManager) {
        this.manager = floatManager;
    }

    /**
     * Hands the context to the float manager instance and starts it. Logs
     * anything thrown on the way.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getInstance().attachContext(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().start();
        } catch (Throwable th) {
            Logger.e(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 22) + Logger.getStackTraceString(th));
        }
    }
}
