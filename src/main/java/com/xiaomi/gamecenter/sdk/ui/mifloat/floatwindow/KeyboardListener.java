/*
 * Relays keyboard show and hide events, with the keyboard height, from the workaround's change
 * callback to the keyboard listener held by the float view. Each event is logged first and then
 * passed on unchanged. When the view holds no keyboard listener, the event goes no further.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import textcodec.runtime.core.support.decode.ByteDecoder;

/**
 * 悬浮窗与键盘的监听器
 */
public class KeyboardListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatView view;

    public KeyboardListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onKeyboardShown(int height) {
        if (PatchProxy.a(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), ByteDecoder.decode(new byte[]{}, 214) + height);
        // The height reaches the view's listener exactly as received, with no conversion.
        if (MiFloatView.getKeyboardListener(this.view) != null) {
            MiFloatView.getKeyboardListener(this.view).onKeyboardShown(height);
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        if (PatchProxy.a(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), ByteDecoder.decode(new byte[]{}, 51) + height);
        // As on show, nothing happens beyond the log when no listener is set.
        if (MiFloatView.getKeyboardListener(this.view) != null) {
            MiFloatView.getKeyboardListener(this.view).onKeyboardHidden(height);
        }
    }
}
