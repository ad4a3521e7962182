/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in the platform keystore,
 * and makes the pair on first use. Both public methods are synchronized on the class, load the
 * keystore, then call ensureKeyPair before they read the certificate or private key. ensureKeyPair
 * makes a key pair only when its alias is absent. It picks the path by API level: the
 * KeyPairGeneratorSpec builder on API 18 to 22, a builder reached by reflection from API 23, and
 * no creation below 18. Ciphertext is carried as Base64 text.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import obfuscator.runtime.runtime.strings.strings.ByteDecoder;
import obfuscator.runtime.runtime.strings.strings.StringDecoder;

public class KeyStoreRsa {
    private static final String providerName = StringDecoder.adSession(new byte[]{}, 31),
            keyAlgorithm = StringDecoder.adSession(new byte[]{}, 187),
            keyStoreName = StringDecoder.adSession(new byte[]{}, 129),
            keyAlias = ByteDecoder.decode(new byte[]{}, 250);

    /**
     * Computed once at class load. AesUtils.sortedHash appends it to its input.
     */
    public static final String empty = emptyString();

    
    /**
     * Returns null rather than throwing when no certificate exists, for example when key creation
     * failed silently in ensureKeyPair.
     */
    public static synchronized String rsaEncrypt(Context context, String toEnc) throws Exception {
        Cipher c =
                Cipher.getInstance(ByteDecoder.decode(new byte[]{}, 150));
        KeyStore keyStore = KeyStore.getInstance(ByteDecoder.decode(new byte[]{}, 196));
        // A keystore must be loaded before it is queried. A null stream loads it without a file or
        // password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(ByteDecoder.decode(new byte[]{}, 24));
        String encStr = null;
        if (null != cert) {
            c.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Base64.DEFAULT may insert line breaks. rsaDecrypt decodes with the same flag, which
            // accepts them.
            encStr = Base64.encodeToString(c.doFinal(toEnc.getBytes(StringDecoder.adSession(new byte[]{}, 55))),
                    Base64.DEFAULT);
        }
        return encStr;
    }

    
    /**
     * Unlike rsaEncrypt, nothing here is caught. A missing key, wrong ciphertext or bad Base64
     * reaches the caller as an exception.
     */
    public static synchronized String rsaDecrypt(Context context, String enStr) throws Exception {
        Cipher c = Cipher.getInstance(ByteDecoder.decode(new byte[]{},
                50));
        KeyStore keyStore = KeyStore.getInstance(ByteDecoder.decode(new byte[]{}, 232));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The key is read with a null password.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder.adSession(new byte[]{}, 166), null);
        c.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encBytes = Base64.decode(enStr, Base64.DEFAULT);
        byte[] decBytes = c.doFinal(encBytes);
        return new String(decBytes, ByteDecoder.decode(new byte[]{}, 93));
    }

    
    /**
     * Falls back to "" if the named charset is not supported, so class loading never fails here.
     */
    private static String emptyString() {
        String s = "";
        try {
            byte[] arr = {};
            s = new String(arr, StringDecoder.adSession(new byte[]{}, 62));
        } catch (Exception e) {
            Logger2.error(ByteDecoder.decode(new byte[]{}, 9), e.getMessage());
        }
        return s;
    }

    /**
     * Every Throwable is logged and dropped, so callers go on without a key pair, and the error
     * shows up only as a null certificate or a failing key lookup.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            boolean containKeyStoreAlias = keyStore.containsAlias(ByteDecoder.decode(new byte[]{}, 11));
            if (!containKeyStoreAlias) {
                // Below API 18 neither branch runs and no key pair is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        createKeyPairApi18(context);
                    } else {
                        createKeyPairReflective();
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.error(ByteDecoder.decode(new byte[]{},
                    30), StringDecoder.adSession(new byte[]{}, 12), t);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until one year from now.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.adSession(new byte[]{}, 198))
                .setSubject(new X500Principal(StringDecoder.adSession(new byte[]{}, 145)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator kpGenerator = KeyPairGenerator
                .getInstance(ByteDecoder.decode(new byte[]{}, 38), ByteDecoder.decode(new byte[]{}, 252));
        kpGenerator.initialize(spec);
        // The returned pair is discarded, because the generator stores it in the keystore under
        // the alias set in the spec.
        kpGenerator.generateKeyPair();
    }

    // Builds the key generation spec through reflection and generates the key pair.
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Class.forName throws rather than returning null when the class is missing, and
        // ensureKeyPair logs that.
        Class<?> builder = Class.forName(ByteDecoder.decode(new byte[]{}, 243));
        if (null != builder) {
            // The builder is built from a name string and an int bit mask.
            Constructor<?> builderConstructor = builder.getConstructor(String.class, int.class);
            Class<?> purposeClass = Class.forName(StringDecoder.adSession(new byte[]{}, 38));
            // The two int constants are ORed, so the mask carries both flags.
            int anInt = purposeClass.getDeclaredField(ByteDecoder.decode(new byte[]{}, 27)).getInt(null) | purposeClass.getDeclaredField(StringDecoder.adSession(new byte[]{}, 56)).getInt(null);
            Object arrayObject = builderConstructor.newInstance(StringDecoder.adSession(new byte[]{}, 170),
                    anInt);
            Method setKeyAlgorithmParametersMethod = builder.getMethod(StringDecoder.adSession(new byte[]{}, 117),
                    String[].class);
            String[] keyTypes = {
                    (String) purposeClass.getDeclaredField(ByteDecoder.decode(new byte[]{}, 133)).get(null),
                    (String) purposeClass.getDeclaredField(StringDecoder.adSession(new byte[]{}, 98)).get(null)};
            // Wrapping the array in Object[] passes it as the single String[] parameter instead of
            // spreading it into varargs.
            setKeyAlgorithmParametersMethod.invoke(arrayObject, new Object[]{keyTypes});
            Method setDigestsMethod = builder.getMethod(ByteDecoder.decode(new byte[]{}, 250),
                    String[].class);
            String[] digestTypes = {(String) purposeClass.getDeclaredField(ByteDecoder.decode(new byte[]{}, 132)).get(null)};
            // The second setter receives a one-element String[] built from a third constant.
            setDigestsMethod.invoke(arrayObject, new Object[]{digestTypes});
            Method build = builder.getMethod(ByteDecoder.decode(new byte[]{}, 197));
            // build() returns the finished spec object, which is later passed to initialize as an
            // AlgorithmParameterSpec.
            Object keyGenParamsObject = build.invoke(arrayObject);
            Class<?> keyPairGeneratorClass =
                    Class.forName(ByteDecoder.decode(new byte[]{}, 215));
            if (null != keyPairGeneratorClass) {
                Method getInstanceMethod =
                        keyPairGeneratorClass.getMethod(ByteDecoder.decode(new byte[]{}, 64),
                                String.class, String.class);
                // The factory is static, so the receiver is null. The cast requires the loaded
                // class to return a KeyPairGenerator.
                KeyPairGenerator kpgObject = (KeyPairGenerator) getInstanceMethod.invoke(null,
                        ByteDecoder.decode(new byte[]{}, 247), ByteDecoder.decode(new byte[]{}, 52));
                Method initalizeMethod =
                        keyPairGeneratorClass.getMethod(ByteDecoder.decode(new byte[]{},
                                63), AlgorithmParameterSpec.class);
                initalizeMethod.invoke(kpgObject, keyGenParamsObject);
                // As on the API 18 path, the pair is kept in the keystore, and this return value
                // is ignored.
                kpgObject.generateKeyPair();
            }
        }
    }
}
