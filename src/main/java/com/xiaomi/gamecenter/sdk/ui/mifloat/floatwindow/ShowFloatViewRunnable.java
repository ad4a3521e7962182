package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuSizeManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import protect.strings.strings.decoder.decoder.ByteDecoder;
import protect.strings.strings.decoder.decoder.StringDecoder;

/**
 * Runnable that places the floating menu view next to the float view and
 * keeps it inside the screen.
 */
public class ShowFloatViewRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} used to access the screen size, the root
     * layout and the handler.
     */
    public final MiFloatManager manager;

    /**
     * {@link MiFloatView} that exposes the float view position and size.
     */
    public final MiFloatView floatView;

    /**
     * Menu {@link View} that gets attached to the root layout with the
     * computed layout parameters.
     */
    public final View menuView;

    /**
     * Creates a new ShowFloatViewRunnable.
     *
     * @param floatManager The MiFloatManager providing the screen size and
     *                     the root layout.
     * @param floatView    The MiFloatView providing the float view position
     *                     and size.
     * @param menuView     The menu View to display.
     */
    public ShowFloatViewRunnable(MiFloatManager floatManager, MiFloatView floatView, View menuView) {
        this.manager = floatManager;
        this.floatView = floatView;
        this.menuView = menuView;
    }

    /**
     * Computes the position of the menu from the float view's location and
     * size, keeps it inside the screen and attaches it to the root layout
     * together with the menu mask view, then reports the menu display.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
            int menuWidth = MenuSizeManager.getInstance().getMenuWidth();
            int menuHeight = MenuSizeManager.getInstance().getMenuHeight();
            this.floatView.stopAutoHide();
            this.floatView.refreshPosition();
            int leftOfFloatView = this.floatView.getFloatX();
            int topOfFloatView = this.floatView.getFloatY();
            int widthOfFloatView = this.floatView.getFloatWidth();
            this.floatView.getFloatHeight();
            ScreenSize screenSize = this.manager.screenSize;
            int screenWidth = screenSize.width;
            int screenHeight = screenSize.height;
            // The menu starts right after the float view; on the right half it is placed left of it.
            if (leftOfFloatView + widthOfFloatView / 2 >= screenWidth / 2 || this.floatView.isDockedRight()) {
                widthOfFloatView = (screenWidth - widthOfFloatView) - menuWidth;
            }
            if (screenHeight <= topOfFloatView + menuHeight) {
                topOfFloatView = screenHeight - menuHeight;
            }
            ViewUtils.removeFromParent(this.menuView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            layoutParams.leftMargin = widthOfFloatView;
            layoutParams.topMargin = topOfFloatView;
            Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 86) + widthOfFloatView + StringDecoder.decode(new byte[]{}, 181) + topOfFloatView);
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getMenuMaskView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.menuView, layoutParams);
            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.stopAutoHide();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception floatViewException) {
            floatViewException.printStackTrace();
        }
    }
}
