/*
 * A listener that keeps the manager's shared windowBounds in line with the screen as orientation,
 * configuration and measured layout change. onOrientationChanged recomputes only the height, and
 * measureLayout recomputes only the width. onConfigurationChanged changes neither dimension: it
 * refreshes screen info and then re-runs edge placement and panel layout through handler messages
 * and manager calls. windowBounds belongs to MiFloatManager and is written here directly. Every
 * callback reads the Context captured at construction.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.DisplayUtils;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

/**
 * 悬浮球布局监听器实现类。
 * 处理屏幕旋转、配置变化等布局相关事件。
 */
public class FloatLayoutObserver implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Context context;

    public FloatLayoutObserver(MiFloatManager manager, Context context) {
        this.floatManager = manager;
        this.context = context;
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        // When the patch dispatch returns a result with its flag set, the patched handler has run
        // instead, and this body returns at once.
        if (PatchProxy.a(new Object[]{Integer.valueOf(newOrientation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 141));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 99) + newOrientation);

        // The width is read only for the log; the height below is computed from screenHeight
        // alone.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 150) + screenWidth + StringDecoder.decode(new byte[]{}, 69) + screenHeight);
        // The results of these setting updates are discarded here. measureLayout uses the same
        // calls' results to decide whether to re-read the navigation bar height.
        DisplayUtils.updateSideBarSetting(context);
        DisplayUtils.updateSwipeBackSetting(context);
        int navigationBarHeight = DisplayUtils.getNavigationBarHeight(context);

        // 导航栏未隐藏时，可用高度需减去导航栏高度
        if (!DisplayUtils.isNavigationBarHidden(context)) {
            // For example, a 2400 px screen with a 130 px navigation bar gives a usable height of
            // 2270, while a hidden bar keeps the full 2400.
            this.floatManager.windowBounds.height = screenHeight - navigationBarHeight;
        } else {
            this.floatManager.windowBounds.height = screenHeight;
        }
        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 31) + this.floatManager.windowBounds);

        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 241));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.a(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // This runs before the visibility check, so screen info is refreshed even when the float
        // is hidden and no panel is open.
        MiFloatManager.refreshScreenInfo(this.floatManager, this.context);

        if (MiFloatManager.isFloatVisible(this.floatManager)) {
            // Pending 1000 and 1012 messages are dropped before 1002 is posted, so a stale queued
            // message cannot act after the configuration change.
            MiFloatManager.getHandler(this.floatManager).removeMessages(1000);
            MiFloatManager.getHandler(this.floatManager).removeMessages(1012);
            MiFloatManager.getHandler(this.floatManager).sendEmptyMessage(1002);

            // Pending 1003 messages, such as the delayed one armed by scheduleHide, and pending
            // 1001 messages are cancelled before resetState, as the show paths also do.
            MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
            MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
            MiFloatManager.mFloatView.resetState();
            // After the reset, a float at the left edge gets message 1009 and one at the right
            // edge gets 1010. A float away from both edges gets neither.
            if (MiFloatManager.mFloatView.isAtLeftEdge()) {
                MiFloatManager.getHandler(this.floatManager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRightEdge()) {
                MiFloatManager.getHandler(this.floatManager).sendEmptyMessage(1010);
            }

            MiFloatManager.refreshFloatLayout(this.floatManager);
        }

        // This is checked apart from float visibility, so an open panel is laid out again even
        // when the float itself is not visible.
        if (MiFloatManager.isPanelOpen(this.floatManager)) {
            MiFloatManager.relayoutPanel(this.floatManager);
        }
    }

    @Override
    public void measureLayout(int newState) {
        if (PatchProxy.a(new Object[]{Integer.valueOf(newState)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 86));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 214) + newState);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 167) + screenWidth + ByteDecoder.decode(new byte[]{}, 36) + screenHeight);
        // The navigation bar height is re-read only when either update call returns true, and its
        // value is not kept here.
        boolean isHarmonyFloatSideBarSettingChanged = DisplayUtils.updateSideBarSetting(context);
        boolean isHarmonySwipeBackSettingChanged = DisplayUtils.updateSwipeBackSetting(context);
        DisplayUtils.updateNavigationMode(context);
        if (isHarmonyFloatSideBarSettingChanged || isHarmonySwipeBackSettingChanged) {
            DisplayUtils.getNavigationBarHeight(context);
        }
        DisplayUtils.refreshDisplayInfo(context);

        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 64) + MiFloatManager.getFloatContainer(this.floatManager).getMeasuredHeight());
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 30) + MiFloatManager.getFloatContainer(this.floatManager).getMeasuredWidth());
        // A null container, or a measured width of 0, falls back to the screen width. For example,
        // a measured 0 on a 1080 px screen gives a width of 1080, while a measured 1000 gives
        // 1000.
        int allowedWidth = MiFloatManager.getFloatContainer(this.floatManager) != null ? MiFloatManager.getFloatContainer(this.floatManager).getMeasuredWidth() : 0;

        this.floatManager.windowBounds.width = (allowedWidth > 0 ? allowedWidth : screenWidth);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 92) + this.floatManager.windowBounds);
        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 28));
    }
}
