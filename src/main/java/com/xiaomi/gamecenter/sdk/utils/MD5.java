/*
 * Digests bytes with the platform MD5 and turns the 16 digest bytes into 32 lower-case hex
 * characters through HmacSHA1Encryption.encode.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of bytes, as bytes or lower-case hex. */
public class MD5 {

    public static byte[] toMd5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so its absence is raised as an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }

    public static String toMd5Hex(byte[] data) {
        return HmacSHA1Encryption.encode(toMd5Bytes(data));
    }

    public static String toMd5String(byte[] data) {
        return toMd5Hex(data);
    }
}
