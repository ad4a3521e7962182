/*
 * Wraps a symmetric cipher from the standard Java crypto API for byte arrays and strings, and adds
 * a salted character-reordering hash. The byte-array methods do the cipher work. The string
 * helpers turn text and key into default-charset bytes, call those methods, and encode the result
 * as hex or URL-safe Base64; the decrypt helpers undo that encoding first. Each cipher method logs
 * and returns null on any exception, and the string helpers pass that null on rather than encoding
 * it. A shared key generator is set up once, when the class loads.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import obfuscator.strings.runtime.decode.impl.StringDecoder;
import obfuscator.strings.runtime.decode.impl.Placeholder;

public class AesCrypto {
    /**
     * Used by every generateKey call; it stays null if the static block below throws, so key
     * generation depends on that block succeeding.
     */
    private static KeyGenerator keyGenerator;
    private static final String salt = StringDecoder.adData(new byte[]{}, 215);
    private static final String key = StringDecoder.adData(new byte[]{}, 50);
    private static final String iv = StringDecoder.adData(new byte[]{}, 45);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.adData(new byte[]{}, 83));
            // Fixes the size of every generated key at 128 bits.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.logException(Logger2.buildTag(Placeholder.timer(new byte[]{}, 217)), StringDecoder.adData(new byte[]{}, 108), e);
        }
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        byte[] result;
        try {
            SecretKeySpec key2 = new SecretKeySpec(keyBytes, Placeholder.timer(new byte[]{}, 150));
            Cipher cipher = Cipher.getInstance(Placeholder.timer(new byte[]{}, 122));
            // Mode 1 is Cipher.ENCRYPT_MODE; no IV or parameters are passed to init.
            cipher.init(1, key2);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logException(Logger2.buildTag(StringDecoder.adData(new byte[]{}, 125)), Placeholder.timer(new byte[]{}, 133), e);
            result = null;
        }
        return result;
    }

    public static byte[] decrypt(byte[] encryptedData, byte[] keyBytes) {
        try {
            SecretKeySpec key2 = new SecretKeySpec(keyBytes, Placeholder.timer(new byte[]{}, 194));
            Cipher cipher = Cipher.getInstance(Placeholder.timer(new byte[]{}, 233));
            // Mode 2 is Cipher.DECRYPT_MODE; the key bytes must match those given to encrypt, or
            // doFinal throws and null is returned.
            cipher.init(2, key2);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Logger2.logException(Placeholder.timer(new byte[]{}, 50), Placeholder.timer(new byte[]{}, 173), e);
            // Logs the data and key lengths, which helps tell a wrong-size key from corrupt input.
            Logger2.logMessage(StringDecoder.adData(new byte[]{}, 75), Placeholder.timer(new byte[]{}, 142) + encryptedData.length + Placeholder.timer(new byte[]{}, 95) + keyBytes.length);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] content, String key2) {
        try {
            // A null key string gives null bytes; SecretKeySpec then throws
            // IllegalArgumentException, which the catch below turns into null.
            byte[] keyBytes = toBytes(key2);
            SecretKeySpec key3 = new SecretKeySpec(keyBytes, Placeholder.timer(new byte[]{}, 22));
            Cipher cipher = Cipher.getInstance(Placeholder.timer(new byte[]{}, 194));
            cipher.init(2, key3);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logException(Logger2.buildTag(StringDecoder.adData(new byte[]{}, 30)), Placeholder.timer(new byte[]{}, 188), e);
            return null;
        }
    }

    private static byte[] encryptString(String str, String str2) {
        // Both strings become default-charset bytes, so the key text's byte length must suit the
        // cipher, or encrypt returns null.
        return encrypt(str.getBytes(), str2.getBytes());
    }

    private static byte[] toBytes(String str) {
        if (str != null) {
            return str.getBytes();
        }
        return null;
    }

    // Appends the salt, sorts the characters and hashes the result.
    public static String sortAndHash(String param) {
        String result = "";
        try {
            char[] cs = (param + CryptoConstants.SALT).toCharArray();
            // Compares each position with every position except the last, swapping when the outer
            // character is smaller; the cost is quadratic in the salted length.
            for (int i = 0; i < cs.length; i++) {
                for (int j = 0; j < cs.length - 1; j++) {
                    if (cs[i] < cs[j]) {
                        char temp = cs[i];
                        cs[i] = cs[j];
                        cs[j] = temp;
                    }
                }
            }
            result = MessageDigestUtil.hashStringOrEmpty(new String(cs));
        } catch (Exception e) {
            // result is still the empty string here, so a failure returns "" and never null.
            Logger2.logMessage(Placeholder.timer(new byte[]{}, 152), "" + Placeholder.timer(new byte[]{}, 200));
        }
        return result;
    }

    public static String encryptToHex(String content, String key) {
        byte[] bytes = encryptString(content, key);
        return bytes == null ? null : StreamUtils.bytesToHex(bytes);
    }

    public static String encryptToBase64(String content, String key) {
        byte[] bytes = encryptString(content, key);
        // Flag 10 is URL_SAFE | NO_WRAP; decryptFromBase64 decodes with the same flags so the two
        // round-trip.
        return bytes == null ? null : Base64.encodeToString(bytes, 10);
    }

    public static String decryptFromHex(String hex, String key) {
        // hexToBytes runs outside decryptWithKey's try, so a non-hex digit raises
        // NumberFormatException to the caller instead of returning null.
        byte[] bytes = decryptWithKey(hexToBytes(hex), key);
        return bytes == null ? null : new String(bytes);
    }

    public static String decryptFromBase64(String encryptedData, String key) {
        byte[] result = Base64.decode(encryptedData, 10);
        byte[] bytes = decryptWithKey(result, key);
        return bytes == null ? null : new String(bytes);
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Odd lengths drop the last digit: "0aF" has length 3, gives 1 byte, 0*16 + 10 = 0x0A;
        // "ff" gives 15*16 + 15 = 255, cast to byte -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }
}
