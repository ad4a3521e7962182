/*
 * Tracks the left-hide animation of the float view: the status becomes LEFT_HIDE as soon as the
 * animation starts, and its end only writes a log line.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textcodec.runtime.core.support.decode.ByteDecoder;

/**
 * 左隐藏动画监听器
 */
public class LeftHideAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;

    public LeftHideAnimListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This runs without the patch proxy check, so the status change cannot be skipped and the
        // view counts as hidden for the whole animation.
        this.view.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), ByteDecoder.decode(new byte[]{}, 63));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
