/*
 * Extends a and supplies its per-context value from the shared d instance. It also adds a static
 * check that two values from l.a are non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import sdk.text.strings.codec.decode.ByteDecoder;
import sdk.text.strings.codec.decode.StringDecoder;

public class c extends a {
    public static final String a = null;
    public static final String b = null;

    // True when both looked-up properties are present.
    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[]{}, 232)))
            && !TextUtils.isEmpty(l.a(ByteDecoder.decode(new byte[]{}, 129)));
    }

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }
}
