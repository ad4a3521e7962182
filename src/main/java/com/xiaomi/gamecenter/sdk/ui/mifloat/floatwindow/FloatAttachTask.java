/*
 * A Runnable that re-attaches the shared static float view to the manager's container when
 * FloatUtils allows a float for that container's context. When no float is allowed, it only
 * records a page-view event. The view is first detached from any earlier parent, because Android
 * refuses to add a view that still has one. The container is fetched from the manager each time it
 * is used rather than being cached.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

/**
 * 悬浮窗挂载任务。
 * 条件满足时将悬浮窗加入容器，否则只上报统计事件。
 */
public class FloatAttachTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatAttachTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        // When the patch dispatch returns a result with its flag set, a patched handler has
        // already run, so this body is skipped.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        if (FloatUtils.canShowFloat(MiFloatManager.getFloatContainer(this.floatManager).getContext())) {
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // This extra event is tracked only when the host context is a NativeActivity. The
            // general event below is tracked in both cases.
            if (MiFloatManager.getFloatContainer(this.floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 152)).curpageEventName(StringDecoder.decode(new byte[]{}, 245)).curpageEventId(ByteDecoder.decode(new byte[]{}, 236)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(ByteDecoder.decode(new byte[]{}, 149)).curpageEventName(ByteDecoder.decode(new byte[]{}, 42)).curpageEventId(StringDecoder.decode(new byte[]{}, 156)).build());
            // The view is added after both events are tracked and after removeFromParent, so it
            // joins the container without a leftover parent.
            MiFloatManager.getFloatContainer(this.floatManager).addView(MiFloatManager.mFloatView);
        } else {
            // When a float is not allowed, nothing is attached, and only this separate event is
            // recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(ByteDecoder.decode(new byte[]{}, 50)).curpageEventName(ByteDecoder.decode(new byte[]{}, 82)).curpageEventId(ByteDecoder.decode(new byte[]{}, 23)).build());
        }
    }
}
