/*
 * Loads a class by name through reflection, creates an instance and finds a method on it that
 * takes a Context. The constructor resolves a string id once, preferring a stored value and
 * otherwise asking that method. The only instance lives in g, created lazily with double-checked
 * locking, and a() returns the cached id from e.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import sdk.text.strings.codec.decode.ByteDecoder;
import sdk.text.strings.codec.decode.StringDecoder;

public class d {
    public static final String f = null;
    /**
     * volatile so that the double-checked locking in b hands other threads a fully built instance.
     */
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public i d;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;

    public d(Context context) {
        try {
            b = Class.forName(StringDecoder.decode(new byte[]{}, 133));
            a = b.newInstance();
        } catch (Exception ex) {
            // Swallowed; provider stays null
        }
        // If loading failed, b is null and getMethod throws inside the helper, so c becomes null
        // and the id lookup takes its fallback.
        c = a(b, StringDecoder.decode(new byte[]{}, 105), Context.class);
        e = a(context);
    }

    private Method a(Class<?> clazz, String name, Class<?>... types) {
        try {
            return clazz.getMethod(name, types);
        } catch (Exception ex) {
            return null;
        }
    }

    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        if (d == null) {
            d = new i(context.getApplicationContext(), ByteDecoder.decode(new byte[]{}, 145));
        }
        return d;
    }

    // Reads the stored id; on first use asks the reflective provider and stores its answer.
    private String a(Context context) {
        if (context == null) {
            return null;
        }
        String value = c(context).a(StringDecoder.decode(new byte[]{}, 167), (String) null);
        if (value == null) {
            value = a(context, c);
            c(context).b(ByteDecoder.decode(new byte[]{}, 126), value);
        }
        // One fixed value is turned into null rather than returned.
        return TextUtils.equals(value, StringDecoder.decode(new byte[]{}, 17)) ? null : value;
    }

    /**
     * With no instance or method it returns one fixed string. If the call throws or returns
     * something that is not a String, it returns a different fixed string, after logging any
     * exception.
     */
    private String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, context);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Exception ex) {
                MLog.e(ByteDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 145), ex);
            }
            return ByteDecoder.decode(new byte[]{}, 232);
        }
        return ByteDecoder.decode(new byte[]{}, 195);
    }

    public String a() {
        return e;
    }
}
