package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.PlaceholderHolder;

/**
 * Hash tool
 */
public class HashUtils {
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String DIGEST_NAME = PlaceholderHolder.decode(new byte[]{}, 185);

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the primary digest bytes of the encoded text.
     *
     * @param text plaintext string to hash
     * @return raw digest bytes
     */
    public static byte[] digestPrimaryBytes(String text) {
        return digestPrimary(getBytes(text, PlaceholderHolder.decode(new byte[]{}, 136)));
    }

    /**
     * Returns the primary digest of the encoded text as lowercase hex.
     *
     * @param text plaintext string to hash
     * @return lowercase hex string of the digest
     */
    public static String digestPrimaryHex(String text) {
        return toHex(digestPrimaryBytes(text), true);
    }

    /**
     * Returns the default digest of the encoded text as lowercase hex.
     *
     * @param text plaintext string to hash
     * @return lowercase hex string of the digest
     */
    public static String digestDefaultHex(String text) {
        return toHex(digestDefaultBytes(text), true);
    }

    /**
     * Returns the secondary digest bytes of the encoded text.
     *
     * @param text plaintext string to hash
     * @return raw digest bytes
     */
    public static byte[] digestSecondaryBytes(String text) {
        return digestSecondary(getBytes(text, StringDecoder.decode(new byte[]{}, 71)));
    }

    /**
     * Returns the secondary digest of the encoded text as lowercase hex.
     *
     * @param text plaintext string to hash
     * @return lowercase hex string of the digest
     */
    public static String digestSecondaryHex(String text) {
        return toHex(digestSecondaryBytes(text), true);
    }

    /**
     * Returns the default digest bytes of the encoded text.
     *
     * @param text plaintext string to hash
     * @return raw digest bytes
     */
    public static byte[] digestDefaultBytes(String text) {
        return getDefaultDigest().digest(getBytes(text, StringDecoder.decode(new byte[]{}, 198)));
    }

    /**
     * Returns the lowercase hex digest of the text, or an empty string for empty input.
     */
    public static String hashText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return hexDigest(text.getBytes());
    }

    /**
     * Returns the primary digest of the given bytes as lowercase hex.
     *
     * @param data raw bytes to hash
     * @return lowercase hex string of the digest
     */
    public static String primaryHexOf(byte[] data) {
        return toHex(digestPrimary(data), true);
    }

    // ===== Digest primitives =====

    /** Digest instance used by {@link #digestDefaultBytes(String)}. */
    private static MessageDigest getDefaultDigest() {
        return getDigest(PlaceholderHolder.decode(new byte[]{}, 116));
    }

    /**
     * Returns the secondary digest of the given bytes as lowercase hex.
     *
     * @param data raw bytes to hash
     * @return lowercase hex string of the digest
     */
    public static String secondaryHexOf(byte[] data) {
        return toHex(digestSecondary(data), true);
    }

    /**
     * Returns the lowercase hex digest of the data, or an empty string on null input or failure.
     */
    public static String hexDigest(byte[] data) {
        String hex = "";
        try {
            if (data != null) {
                MessageDigest instance = MessageDigest.getInstance(PlaceholderHolder.decode(new byte[]{}, 156));
                instance.update(data);
                byte[] digest = instance.digest();
                BigInteger number = new BigInteger(1, digest);
                hex = String.format(PlaceholderHolder.decode(new byte[]{}, 9), number);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 240), PlaceholderHolder.decode(new byte[]{}, 50) + e);
        }
        return hex.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(PlaceholderHolder.decode(new byte[]{}, 24));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 160));
    }

    public static byte[] digestSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);

    }

    // ===== Hex encoding utilities =====

    /**
     * Encodes bytes as a hex string.
     *
     * @param data      raw byte data
     * @param lowercase if {@code true}, hex characters are lowercase; uppercase otherwise
     * @return hex-encoded string
     */
    public static String toHex(byte[] data, boolean lowercase) {
        char[] chars = encodeHex(data, lowercase ? HEX_LOWER : HEX_UPPER);
        return new String(chars);
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;
        for (int _i = 0; _i < l; _i++) {
            out[i++] = toDigits[(0xF0 & data[_i]) >>> 4];
            out[i++] = toDigits[0xF & data[_i]];
        }
        return out;
    }

    private static byte[] getBytes(String s, String charsetName) {
        if (s == null) {
            return null;
        }
        byte[] block = null;
        try {
            block = s.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        return block;
    }

}
