package com.xiaomi.gamecenter.sdk.utils;

/** The hex text of the bytes that signing works on. */
public class HmacSHA1Encryption {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] text = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            text[2 * i] = HEX[(data[i] >> 4) & 0xF];
            text[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(text);
    }
}
