/*
 * Drives the float view through a disable animation. When it starts, the view is marked as
 * animating, put in the DISABLE status and stops taking input. When it ends, the view is enabled
 * again, returns to NORMAL, tells its float listener and drops its background colour.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textcodec.runtime.core.support.decode.ByteDecoder;
import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 禁用的动画监听器
 */
public class DisableAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;

    public DisableAnimListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 91));
        // While this flag is set, FloatClickListener ignores clicks, on top of the view being
        // disabled.
        MiFloatView.setAnimating(this.view, true);
        this.view.status = MiFloatView.STATUS.DISABLE;
        this.view.setEnabled(false);
        this.view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), ByteDecoder.decode(new byte[]{}, 159));
        this.view.setEnabled(true);
        MiFloatView.setAnimating(this.view, false);
        this.view.status = MiFloatView.STATUS.NORMAL;
        // The listener is told only after the status is back to NORMAL and the view is enabled, so
        // it sees the finished state.
        MiFloatView.getFloatListener(this.view).onEnabled();
        this.view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
