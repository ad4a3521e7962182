package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import java.util.UUID;

/** Turns a device id into a name-based UUID, so the id itself is not sent. */
public class IdUtil {
    public static String convert(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }
}
