package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import protect.strings.strings.decoder.decoder.StringDecoder;

/**
 * Runnable that removes the menu views from their parents, clears the menu
 * state on the manager and optionally resets the float position.
 */
public class FloatCleanupRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} whose menu views are removed and whose
     * state flags are updated.
     */
    public final MiFloatManager manager;

    /**
     * Whether the float position should also be reset after removing the
     * views.
     */
    public final boolean resetPosition;

    /**
     * Creates a new FloatCleanupRunnable.
     *
     * @param floatManager       The MiFloatManager whose views and state should be
     *                           cleaned up.
     * @param resetPositionAfter Whether the float position should also be reset
     *                           once the views are removed.
     */
    public FloatCleanupRunnable(MiFloatManager floatManager, boolean resetPositionAfter) {
        this.manager = floatManager;
        this.resetPosition = resetPositionAfter;
    }

    /**
     * Removes the menu mask and menu views, clears the showing flag,
     * optionally resets the float position and resumes the float view's
     * auto hide when the float is showing.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getMenuMaskView(this.manager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(this.manager));
            MiFloatManager.setMenuView(this.manager, null);
            MiFloatManager.setMenuShowing(this.manager, false);
            if (this.resetPosition) {
                MiFloatManager.resetFloatPosition(this.manager);
            }
            if (MiFloatManager.isFloatShowing(this.manager)) {
                MiFloatManager.mFloatView.startAutoHide();
            }
        } catch (Exception cleanupException) {
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 5) + Logger.getStackTraceString(cleanupException));
        }
    }
}
