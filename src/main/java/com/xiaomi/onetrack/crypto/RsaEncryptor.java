/*
 * Encrypts small byte arrays with an RSA public key, either one built into the code or one
 * supplied by the caller as X.509 bytes. Both encrypt methods create a fresh cipher on each call,
 * catch every failure, log it and return null, so callers must check for null rather than catch.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.PlaceholderHolder;

/**
 * RSA public-key encryption helpers.
 */
public class RsaEncryptor {
    private static final String KEY_ALIAS = null;
    public static final String DEFAULT_KEY = null;
    private static final String KEY_TAG = null;
    private static final String KEY_PREFIX = null;
    private static final String KEY_SUFFIX = null;

    /**
     * Encrypts data with the built-in public key.
     * @param key - data
     * @return encrypted bytes, or null on failure
     */
    public static byte[] encryptWithDefaultKey(byte[] key) throws Exception {
        byte[] encryptedKey = null;
        try {
            // The built-in key is a Base64 string of X.509 key bytes, decoded and parsed by
            // loadPublicKey.
            RSAPublicKey rsaPublicKey = loadPublicKey(StringDecoder.decode(new byte[]{}, 74));
            // Unlike encryptWithKey, the cipher here is requested from a named provider.
            Cipher cipher = Cipher.getInstance(PlaceholderHolder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 248));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            encryptedKey = cipher.doFinal(key);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 141)), StringDecoder.decode(new byte[]{}, 124), e);
        }
        return encryptedKey;
    }

    /**
     * Expects DER-encoded X.509 public-key bytes, as X509EncodedKeySpec requires; the result is
     * cast to RSAPublicKey.
     */
    private static RSAPublicKey parsePublicKey(byte[] publicBytes) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance(PlaceholderHolder.decode(new byte[]{}, 204)).generatePublic(new X509EncodedKeySpec(publicBytes));
    }

    /**
     * Encrypt data with given public key.
     * @param publicBytes 公钥
     * @param data 待加密数据
     * @return encrypted bytes, or null on failure
     */
    public static byte[] encryptWithKey(byte[] publicBytes, byte[] data) {
        // The caller's key bytes go through parsePublicKey; a malformed key or data too long for
        // one RSA block makes this return null.
        byte[] encryptedKey = null;
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicBytes);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 152));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            encryptedKey = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 196), e);
        }
        return encryptedKey;
    }

    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory;
        // From API 28 the key factory is requested without naming a provider; older versions name
        // one explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 231));
        } else {
            keyFactory = KeyFactory.getInstance(PlaceholderHolder.decode(new byte[]{}, 204), PlaceholderHolder.decode(new byte[]{}, 75));
        }
        // The string must be Base64 of X.509-encoded key bytes, otherwise decoding or key
        // generation throws.
        byte[] buffer = Base64Utils.decode(publicKeyStr);
        KeySpec keySpec = new X509EncodedKeySpec(buffer);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
