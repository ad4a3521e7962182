/*
 * Carries out float-window actions on the manager's static float view and its handler. show,
 * expandFromEdge and onInvalidState bring the float back to a usable state. onUserInteract chooses
 * between expanding a hidden float and toggling the menu. scheduleHide arms a delayed message, and
 * updatePosition only persists coordinates. Several paths cancel messages 1003 and 1001 before
 * resetting the view, so a queued message cannot undo the new state. The controller keeps no state
 * of its own beyond the manager reference.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import stringguard.runtime.core.codec.decoder.StringDecoder;

/**
 * 悬浮窗视图控制器实现类。
 * 将MiFloatManager中关于mFloatView的操作包装为FloatWindowActions接口的实现。
 */
public class FloatViewController implements FloatWindowActions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatViewController(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void show() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // A menu that is showing is closed first; a null or hidden menu is left alone.
        if (MiFloatManager.getMenuView(this.floatManager) != null && MiFloatManager.getMenuView(this.floatManager).isShown()) {
            this.floatManager.hideMenu();
        }
        MiFloatManager.prepareShow(this.floatManager);
        MiFloatManager.refreshFloatLayout(this.floatManager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
        MiFloatManager.mFloatView.resetState();
    }

    @Override
    public void updatePosition(int x, int y) {
        // When the patch dispatch returns a result with its flag set, the patched handler has run,
        // and the method returns.
        if (PatchProxy.a(new Object[]{Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 227) + x + StringDecoder.decode(new byte[]{}, 69) + y);
        // The point is only saved through FloatSettings; the view itself is not moved here.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatSettings.savePosition(MiFloatManager.getContext(this.floatManager), position);
    }

    @Override
    public void expandFromEdge() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        // 1001 is cancelled first. A float whose status is neither LEFT_HIDE nor RIGHT_HIDE is
        // otherwise left unchanged.
        MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.resetState();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.resetState();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onUserInteract() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        // The idle state is reset on every interaction, before the branch.
        MiFloatManager.resetIdleState(this.floatManager);
        // A status such as LEFT_HIDE or RIGHT_HIDE drops any pending 1002 and posts 1011 without
        // touching the menu. With NORMAL or DISABLE, a shown menu is hidden, and otherwise the
        // menu is opened.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL
                && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(this.floatManager).removeMessages(1002);
            MiFloatManager.getHandler(this.floatManager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
            MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
            if (MiFloatManager.getMenuView(this.floatManager) != null && MiFloatManager.getMenuView(this.floatManager).isShown()) {
                this.floatManager.hideMenu();
            } else {
                MiFloatManager.showMenu(this.floatManager);
            }
        }
    }

    @Override
    public void onInvalidState() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 2));
        MiFloatManager.refreshFloatLayout(this.floatManager);
        MiFloatManager.resetIdleState(this.floatManager);
        // When the float is not attached, only the layout refresh and idle reset happen. With the
        // float setting on, the view is restored. With it off, the view is made unclickable and
        // disabled, marked NOTHING_CAN_DO, and shown in its disabled form.
        if (MiFloatManager.isFloatAttached(this.floatManager)) {
            if (FloatSettings.isFloatEnabled(MiFloatManager.getContext(this.floatManager))) {
                MiFloatManager.restoreFloatView(this.floatManager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showDisabledFloatView(this.floatManager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // The timer is armed only when no menu is showing. Removing 1003 first keeps a single
        // pending message, so repeated calls restart the 3000 ms delay instead of stacking. For
        // example, calls at t=0 and t=2000 fire once, at t=5000.
        if (MiFloatManager.getMenuView(this.floatManager) == null || !MiFloatManager.getMenuView(this.floatManager).isShown()) {
            MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
            MiFloatManager.getHandler(this.floatManager).sendEmptyMessageDelayed(1003, 3000);
        }
    }
}
