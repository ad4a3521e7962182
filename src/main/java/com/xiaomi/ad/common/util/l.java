package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/** Reads a system property, "" when it is unset or can't be read. */
public class l {

    public static String a(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
