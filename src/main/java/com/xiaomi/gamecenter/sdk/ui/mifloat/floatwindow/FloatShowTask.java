/*
 * A Runnable that puts the shared float view on screen at a given MiFloatPosition. It detaches the
 * view and cancels pending handler messages 1003, 1001 and 1012, so queued work cannot act on the
 * freshly shown view. It then resets the view, makes it visible, tracks page-view events, adds it
 * to the manager's container, moves it to the position and refreshes the layout. The float is
 * marked as added and the show is reported only after the attach has completed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

/**
 * 悬浮窗显示任务。
 * 封装悬浮窗显示的所有逻辑。
 */
public class FloatShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final MiFloatPosition position;

    public FloatShowTask(MiFloatManager manager, MiFloatPosition pos) {
        this.floatManager = manager;
        this.position = pos;
    }

    @Override
    public void run() {
        // When the patch dispatch returns a result with its flag set, the patched handler replaces
        // this body.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }
        // Detaching first lets addView below succeed even when the view still sits in an earlier
        // container.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1012);
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(ByteDecoder.decode(new byte[]{}, 89)).curpageEventName(StringDecoder.decode(new byte[]{}, 255)).curpageEventId(ByteDecoder.decode(new byte[]{}, 191)).build());
        // The extra event goes out only when the container's context is a NativeActivity, in
        // addition to the event above.
        if (MiFloatManager.getFloatContainer(this.floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 200)).curpageEventName(StringDecoder.decode(new byte[]{}, 170)).curpageEventId(ByteDecoder.decode(new byte[]{}, 158)).build());
        }
        MiFloatManager.getFloatContainer(this.floatManager).addView(MiFloatManager.mFloatView);
        // moveTo runs after addView, so the view is placed inside its new parent, and the layout
        // refresh follows the move.
        MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
        MiFloatManager.refreshFloatLayout(this.floatManager);
        Logger.d(MiFloatManager.getTag(), ByteDecoder.decode(new byte[]{}, 175) + this.position);
        // The added flag is set only at this point, after the view is in the container and
        // positioned.
        MiFloatManager.setFloatAdded(this.floatManager, true);
        MiFloatDataReport.reportFloatShow();
    }
}
