/*
 * Encrypts and decrypts with a symmetric cipher, and builds hashes from reordered text. The
 * raw-byte methods encrypt and decrypt do the cipher work. The string helpers turn text and text
 * keys into bytes with the platform default charset, then wrap the output as hex or URL-safe
 * Base64, or unwrap such input. Every cipher failure is logged and becomes a null return.
 * generateKey draws fresh keys from one generator that the static block sets up.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import obfuscator.runtime.runtime.strings.strings.ByteDecoder;
import obfuscator.runtime.runtime.strings.strings.StringDecoder;

public class AesUtils {
    /**
     * Set once in the static block and read by generateKey; if that setup throws, the error is
     * only logged and the field stays null.
     */
    private static KeyGenerator keyGenerator;

    private static final String transformation = StringDecoder.adSession(new byte[]{}, 214);
    private static final String charsetName = ByteDecoder.decode(new byte[]{}, 164);
    private static final String provider = ByteDecoder.decode(new byte[]{}, 215);


    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.adSession(new byte[]{}, 153));
            // Keys from generateKey are therefore 128 bits, which is 16 bytes of encoded key
            // material.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(ByteDecoder.decode(new byte[]{}, 0)), ByteDecoder.decode(new byte[]{}, 144), e);
        }
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * The key bytes are used directly, so their length must be valid for the cipher; a bad length,
     * bad padding or wrong key makes init or doFinal throw, and the caller gets null.
     */
    public static byte[] decrypt(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.adSession(new byte[]{}, 127));
            Cipher cipher = Cipher.getInstance(ByteDecoder.decode(new byte[]{}, 224));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(ByteDecoder.decode(new byte[]{}, 101), StringDecoder.adSession(new byte[]{}, 176), e);
            Logger2.error(StringDecoder.adSession(new byte[]{}, 171), ByteDecoder.decode(new byte[]{}, 242) + bytes.length + ByteDecoder.decode(new byte[]{}, 47) + key.length);
        }
        return null;
    }

    public static byte[] encrypt(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, ByteDecoder.decode(new byte[]{}, 110));
            Cipher cipher = Cipher.getInstance(ByteDecoder.decode(new byte[]{}, 188));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(ByteDecoder.decode(new byte[]{}, 123)), StringDecoder.adSession(new byte[]{}, 239), e);
        }
        return null;
    }

    public static String encryptToHex(String str, String key) {
        byte[] encData = encryptText(str, key);
        // Returns null, not an empty string, when encryption fails.
        return encData == null ? null : HashUtils.toHex(encData, true);
    }

    public static String encryptToBase64(String str, String key) {
        byte[] encData = encryptText(str, key);
        // Uses URL-safe characters and no line breaks, the same flags that decryptFromBase64
        // decodes with.
        return encData == null ? null : Base64.encodeToString(encData, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decryptHex(String str, String key) {
        // hexToBytes runs outside any try block, so a non-hex character raises
        // NumberFormatException to the caller instead of giving null.
        byte[] datas = hexToBytes(str);
        byte[] decryptedData = decryptWithKey(datas, key);
        return decryptedData == null ? null : new String(decryptedData);
    }

    public static String decryptFromBase64(String str, String key) {
        byte[] data = Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP);
        byte[] decData = decryptWithKey(data, key);
        return decData == null ? null : new String(decData);
    }

    /**
     * Reads two characters per byte and drops a trailing odd one: "0aF" gives one byte, 0x0a. Null
     * or empty input gives null.
     */
    private static byte[] hexToBytes(String str) {
        if ((str == null) || (str.length() < 1)) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
            // For "ff": high=15 and low=15 give 255, which the byte cast stores as -1.
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }

    private static byte[] encryptText(String str, String key) {
        // The text of the key is the key, so a 16-character ASCII key gives 16 key bytes.
        return encrypt(str.getBytes(), key.getBytes());
    }

    private static byte[] decryptWithKey(byte[] bytes, String key) {
        try {
            // toBytes uses the same default-charset getBytes as encryptText, so a text key yields
            // the same key bytes in both directions.
            byte[] keyBytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ByteDecoder.decode(new byte[]{}, 12));
            Cipher cipher = Cipher.getInstance(StringDecoder.adSession(new byte[]{}, 251));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(ByteDecoder.decode(new byte[]{}, 146)), ByteDecoder.decode(new byte[]{}, 158), e);
            return null;
        }
    }


    /**
     * Passes null through, so a null key fails later in SecretKeySpec and ends in decryptWithKey's
     * catch.
     */
    public static byte[] toBytes(String key) {
        if (null != key) {
            return key.getBytes();
        }

        return null;
    }

    // Reorders the characters of the input plus the shared suffix, then hashes the result.
    public static String sortedHash(String s) {
        // Returned unchanged, as an empty result, if reordering or hashing throws.
        String sorted = "";
        try {
            // The suffix comes from KeyStoreRsa.empty, so this method first triggers that class's
            // static setup.
            char[] arr = (s + KeyStoreRsa.empty).toCharArray();
            for (int i = 0; i < arr.length; i++) {
                for (int j = 0; j < arr.length - 1; j++) {
                    // For each i, any earlier-scanned j holding a larger char is swapped in. For
                    // {'b','a'}, only i=1, j=0 swaps, which gives {'a','b'}. The same input always
                    // hashes the same.
                    if (arr[i] < arr[j]) {
                        char temp = arr[i];
                        arr[i] = arr[j];
                        arr[j] = temp;
                    }
                }
            }
            sorted = HashUtils.hashText(new String(arr));
        } catch (Exception e) {
            Logger2.error(StringDecoder.adSession(new byte[]{}, 248), "" + ByteDecoder.decode(new byte[]{}, 220));
        }
        return sorted;
    }
}
