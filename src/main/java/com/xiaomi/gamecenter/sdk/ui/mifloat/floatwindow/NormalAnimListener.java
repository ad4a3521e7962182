/*
 * Marks the float view NORMAL when its normal animation starts and logs when the animation ends;
 * repeats are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 正常的动画监听器
 */
public class NormalAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;
    public NormalAnimListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The status is set at the start, not the end, so code that checks it during the animation
        // already sees NORMAL. Unlike the end handler, this step has no patch proxy check.
        this.view.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 108));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
