/*
 * Holds a screen rectangle as four public mutable ints, width, height, x and y, which other code
 * reads and writes directly; each starts at 0.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import textcodec.runtime.core.support.decode.ByteDecoder;
import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 屏幕窗口范围
 */
public class WindowBounds {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.a) {
            return (String) result.b;
        }
        // Values appear in the order width, height, x, y, each after its own label, and the text
        // closes with a brace.
        return ByteDecoder.decode(new byte[]{}, 86) + this.width + ByteDecoder.decode(new byte[]{}, 139) + this.height + ByteDecoder.decode(new byte[]{}, 233) + this.x + StringDecoder.decode(new byte[]{}, 133) + this.y + "}";
    }
}
