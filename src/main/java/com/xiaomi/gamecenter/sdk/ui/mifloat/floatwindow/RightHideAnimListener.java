/*
 * Tracks the right-hide animation of the float view. The status becomes RIGHT_HIDE when it starts.
 * When it ends, the icon image is swapped for a drawable looked up by name, then a log line is
 * written.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import textcodec.runtime.core.support.decode.ByteDecoder;
import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 右隐藏动画监听器
 */
public class RightHideAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;
    public RightHideAnimListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        // The swap happens only when the icon is VISIBLE; an invisible or gone icon keeps its
        // current image.
        if (MiFloatView.getIconView(this.view).getVisibility() == View.VISIBLE) {
            // ResourceUtils resolves the drawable id against the view's own context at the moment
            // the animation ends.
            MiFloatView.getIconView(this.view).setImageResource(ResourceUtils.getDrawableId(this.view.getContext(), ByteDecoder.decode(new byte[]{}, 36)));
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 212));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
