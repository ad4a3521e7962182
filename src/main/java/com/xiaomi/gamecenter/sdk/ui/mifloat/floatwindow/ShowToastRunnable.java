package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decoder.decoder.ByteDecoder;

/**
 * Runnable that displays a Toast with the manager's context.
 */
public class ShowToastRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} whose context is used when creating the
     * {@link Toast}.
     */
    public final MiFloatManager manager;

    /**
     * Creates a new ShowToastRunnable.
     *
     * @param floatManager The MiFloatManager whose context should be used to
     *                     render the toast.
     */
    public ShowToastRunnable(MiFloatManager floatManager) {
        this.manager = floatManager;
    }

    /**
     * Displays the toast for a long duration.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(MiFloatManager.getContext(this.manager), ByteDecoder.decode(new byte[]{}, 3), Toast.LENGTH_LONG).show();
    }
}
