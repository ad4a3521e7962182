package app.sdk.core.common.util;

import java.security.MessageDigest;

/** Derives an id from bytes: their MD5 digest as hex text. */
public class AdEvent {

    public static String encode(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
