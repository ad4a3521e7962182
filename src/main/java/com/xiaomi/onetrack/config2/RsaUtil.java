/*
 * Wraps RSA public-key encryption in two entry points. encryptWithBuiltInKey parses an embedded
 * Base64 key with decodePublicKey and asks for the cipher from a named provider. encryptWithKey
 * parses caller-supplied X.509 bytes with parsePublicKey and uses the default provider. Both log
 * any failure and return null instead of throwing, so callers must check the result. ConfigManager
 * uses the built-in variant to wrap its per-request AES key.
 */
package com.xiaomi.onetrack.config2;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import protection.runtime.runtime.strings.strings.StringDecoder;
import protection.runtime.runtime.strings.strings.Placeholder;

/**
 * 非对称加密方式为RSA，使用公钥加密
 */
public class RsaUtil {

    public static final String DEFAULT_KEY = null;
    private static final String PRIMARY_KEY = null;
    private static final String SECONDARY_KEY = null;
    private static final String TERTIARY_KEY = null;
    private static final String QUATERNARY_KEY = null;

    /**
     * Although it declares throws Exception, every exception is caught, so a null result is the
     * only failure signal.
     */
    public static byte[] encryptWithBuiltInKey(byte[] plainBytes) throws Exception {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = decodePublicKey(StringDecoder.decode(new byte[]{}, 245));
            Cipher cipher = Cipher.getInstance(Placeholder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 239));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(plainBytes);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(Placeholder.decode(new byte[]{}, 87)), StringDecoder.decode(new byte[]{}, 192),
                    e);
        }
        return encrypted;
    }

    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 229));
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }

    /**
     * publicKeyBytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic throws and
     * null is returned.
     */
    public static byte[] encryptWithKey(byte[] publicKeyBytes, byte[] plainBytes) {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(publicKeyBytes);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 66));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(plainBytes);
        } catch (Exception e) {
            Logger2.error(Placeholder.decode(new byte[]{}, 91),
                    Placeholder.decode(new byte[]{}, 84), e);
        }
        return encrypted;
    }


    private static RSAPublicKey decodePublicKey(String base64Key) throws Exception {
        KeyFactory keyFactory;
        // On API 28 and later the key factory is taken from the default providers; earlier
        // versions name one provider explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 35));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 144));
        }
        X509EncodedKeySpec spec = new X509EncodedKeySpec(KeyUtil.decodeBase64(base64Key));
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }
}
