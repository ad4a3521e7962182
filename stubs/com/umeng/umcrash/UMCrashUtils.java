// Stand-in for Umeng's crash helpers (com.umeng.umcrash.UMCrashUtils), which no registry serves.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {

    /** The longest start of the text whose UTF-8 form fits in maxBytes. */
    public static String splitByByte(String text, int maxBytes) {
        int end = text.length();
        while (text.substring(0, end).getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            end--;
        }
        return text.substring(0, end);
    }
}
