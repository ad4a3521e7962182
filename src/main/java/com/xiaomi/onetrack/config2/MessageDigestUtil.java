/*
 * Hashes strings or byte arrays and can render the digest as hex text. Most string helpers first
 * encode the text with getStringBytes, using a charset given by a decoded name. They then digest
 * the bytes with a fresh MessageDigest from one of three private getters, each resolving a decoded
 * algorithm name through getMessageDigest, and encodeHex turns the result into text.
 * hashBytesToLowerHex instead formats the digest as a non-negative BigInteger. No MessageDigest is
 * kept between calls.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strings.obfuscation.runtime.decode.core.StringDecoder;
import strings.obfuscation.runtime.decode.core.Placeholder;

public class MessageDigestUtil {
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String DEFAULT_CHARSET = StringDecoder.decode(new byte[]{}, 194);

    /**
     * Turns NoSuchAlgorithmException into an unchecked RuntimeException carrying only the message,
     * so callers need no throws clause.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }

        return digest;
    }

    /**
     * If getStringBytes yields null (null data or an unsupported charset), that null is passed
     * straight to the digest.
     */
    public static byte[] hashStringToBytes(String data) {
        byte[] bytes = getStringBytes(data, StringDecoder.decode(new byte[]{}, 30));
        return digestWithPrimary(bytes);
    }

    public static String hashStringToHex(String data) {
        byte[] bytes = hashStringToBytes(data);
        return bytesToHex(bytes, true);
    }

    public static String hashStringSecondaryHex(String data) {
        byte[] bytes = digestStringToBytes(data);
        return bytesToHex(bytes, true);
    }

    public static String hashStringTertiaryHex(String data) {
        byte[] bytes = hashStringToBytesAlt(data);
        return bytesToHex(bytes, true);
    }

    public static byte[] hashStringToBytesAlt(String data) {
        byte[] bytes = getStringBytes(data, StringDecoder.decode(new byte[]{}, 65));
        return digestWithSecondary(bytes);
    }

    public static byte[] digestStringToBytes(String data) {
        MessageDigest messageDigest = getSecondaryDigest();
        byte[] bytes = getStringBytes(data, StringDecoder.decode(new byte[]{}, 181));
        return messageDigest.digest(bytes);
    }

    /**
     * Uses data.getBytes() with the platform default charset, not the named charset of the other
     * string helpers, so results can depend on the device default.
     */
    public static String hashStringOrEmpty(String data) {
        // 如果字符串为空则返回空字符串
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        // 把待处理内容变成字节数组
        byte[] dataBytes = data.getBytes();

        // 对字节数组进行摘要并格式化
        return hashBytesToLowerHex(dataBytes);
    }

    public static String hashBytesToHex(byte[] bytes) {
        byte[] digestBytes = digestWithPrimary(bytes);
        return bytesToHex(digestBytes, true);
    }

    private static MessageDigest getSecondaryDigest() {
        return getMessageDigest(Placeholder.decode(new byte[]{}, 94));
    }

    public static String hashBytesSecondaryHex(byte[] bytes) {
        byte[] digestBytes = digestWithSecondary(bytes);
        return bytesToHex(digestBytes, true);
    }

    /**
     * Returns an empty string for null input, or after logging when the algorithm lookup or
     * formatting throws.
     */
    public static String hashBytesToLowerHex(byte[] bytes) {
        String ret = "";
        if (bytes != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 6));
                messageDigest.update(bytes);
                // The digest is read with signum 1 so it stays non-negative even when its first
                // byte has the high bit set; a leading 0x80 would otherwise make the number
                // negative.
                byte[] m = messageDigest.digest();
                // 把摘要作为正整数格式化
                BigInteger i = new BigInteger(1, m);
                ret = String.format(Placeholder.decode(new byte[]{}, 56), i);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 250) + e);
            }
        }
        return ret.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getMessageDigest(Placeholder.decode(new byte[]{}, 193));
    }

    private static MessageDigest getTertiaryDigest() {
        return getMessageDigest(Placeholder.decode(new byte[]{}, 137));
    }

    /**
     * Uses getTertiaryDigest, so hashStringTertiaryHex and hashBytesSecondaryHex share one
     * algorithm, while hashStringSecondaryHex goes through getSecondaryDigest.
     */
    public static byte[] digestWithSecondary(byte[] data) {
        return getTertiaryDigest().digest(data);
    }

    // 对数组进行摘要
    // 注意，本方法会创建一个新的MessageDigest对象
    public static byte[] digestWithPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    public static String bytesToHex(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] hexArray) {
        int l = data.length;
        // Each byte becomes two characters, so the output is twice the input length; l << 1 is l *
        // 2.
        char[] out = new char[l << 1];

        // two characters form the hex value.
        int i = 0;
        for (int outIndex = 0; i < l; ++i) {
            // Masking with 240 before the shift drops the sign extension of a negative byte. For
            // 0xA7 (-89), 240 & -89 is 0xA0 and >>> 4 gives index 10 ('a' or 'A'); 15 & -89 gives
            // 7, so the pair is a7.
            out[outIndex++] = hexArray[(240 & data[i]) >>> 4];
            out[outIndex++] = hexArray[15 & data[i]];
        }

        return out;
    }

    /**
     * Returns null when data is null or the charset name is unsupported; the exception is dropped,
     * so callers see only the null.
     */
    private static byte[] getStringBytes(String data, String charset) {
        byte[] bytes = null;
        if (data != null) {
            try {
                bytes = data.getBytes(charset);
            } catch (UnsupportedEncodingException unusedException) {
            }
        }

        return bytes;
    }
}
