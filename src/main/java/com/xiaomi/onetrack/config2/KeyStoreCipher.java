/*
 * Encrypts and decrypts strings with an asymmetric key pair held in a platform KeyStore, creating
 * the pair on first use. encrypt and decrypt each load the KeyStore and call ensureKeyExists.
 * encrypt then uses the public key from the stored certificate and decrypt uses the private key,
 * with ciphertext passed around as Base64 text. ensureKeyExists picks how to build the key spec by
 * API level: KeyPairGeneratorSpec on API 18 to 22, and a spec built by reflection from API 23.
 * Both public methods are static synchronized, so calls into them run one at a time.
 */
package com.xiaomi.onetrack.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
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

import strings.obfuscation.runtime.decode.core.StringDecoder;
import strings.obfuscation.runtime.decode.core.Placeholder;

public class KeyStoreCipher {
    /**
     * Set once during class initialisation; decodeEmptyString catches its own exceptions, so a
     * charset failure is logged instead of failing class loading.
     */
    public static final String DEFAULT_STRING = decodeEmptyString();
    private static final String PROVIDER = Placeholder.decode(new byte[]{}, 83);
    private static final String CIPHER_ALGORITHM = Placeholder.decode(new byte[]{}, 201);
    private static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{}, 106);
    private static final String KEY_ALIAS = Placeholder.decode(new byte[]{}, 200);

    /**
     * Returns the Base64 ciphertext of content, or null when no certificate is found under the
     * looked-up alias, as can happen when key generation was skipped or failed; a null content
     * throws when its bytes are taken.
     */
    public static synchronized String encrypt(Context ctx, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(Placeholder.decode(new byte[]{}, 51));
        KeyStore keyStore = KeyStore.getInstance(Placeholder.decode(new byte[]{}, 65));
        // A KeyStore must be loaded before any alias lookup, otherwise it throws
        // KeyStoreException; null means no input stream and no password.
        keyStore.load(null);
        // Key creation errors are swallowed inside ensureKeyExists, so a missing key shows up
        // below as a null certificate rather than an exception.
        ensureKeyExists(ctx, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 143));
        if(certificate == null) return null;
        cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
        // The plaintext is encoded with a decoded charset name, and decrypt needs the matching
        // charset to restore the text; Base64.DEFAULT inserts line breaks, which Base64.decode
        // accepts.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(Placeholder.decode(new byte[]{}, 199))), Base64.DEFAULT);
    }

    /**
     * Reverses encrypt: Base64-decodes cipherContent, decrypts it with the private key and
     * rebuilds the string with a decoded charset name. It never returns null itself; malformed
     * Base64 or ciphertext reaches the caller as an exception.
     */
    public static synchronized String decrypt(Context ctx, String cipherContent) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 19));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 110));
        keyStore.load(null);
        ensureKeyExists(ctx, keyStore);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(Placeholder.decode(new byte[]{}, 240), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.decode(cipherContent, Base64.DEFAULT)), Placeholder.decode(new byte[]{}, 123));
    }

    /**
     * Builds a String from the byte array below with a charset given by a decoded name; if that
     * throws, the error is logged and the initial value is returned unchanged.
     */
    private static String decodeEmptyString(){
        byte[] bytes = new byte[]{};
        String result = "";
        try {
            result = new String(bytes, Placeholder.decode(new byte[]{}, 170));
        }catch (Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 182), e.getMessage());
        }
        return result;
    }

    /**
     * Generates a pair only when the checked alias is absent, so later calls reuse the existing
     * pair. Any Throwable, including LinkageError or reflection failures on the API 23+ path, is
     * logged and swallowed, so callers carry on and must cope with a key that may still be absent.
     */
    private static void ensureKeyExists(Context ctx, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Placeholder.decode(new byte[]{}, 81))) {
                // Below API 18 nothing is generated, so encrypt then returns null unless a
                // certificate already exists under its alias.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // API 18 以下不生成密钥
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    generateKeyPairLegacy(ctx);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 170), Placeholder.decode(new byte[]{}, 167), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairLegacy(Context ctx) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid from now until exactly one calendar year later.
        end.add(Calendar.YEAR, 1);
        // Every certificate generated here gets the same fixed serial number.
        KeyPairGeneratorSpec spec =
                new KeyPairGeneratorSpec.Builder(ctx)
                        .setAlias(StringDecoder.decode(new byte[]{}, 235))
                        .setSubject(new X500Principal(Placeholder.decode(new byte[]{}, 112)))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime()) //起始时间
                        .setEndDate(end.getTime()) //结束时间
                        .build(); //生成
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 169));
        generator.initialize(spec);
        // The returned KeyPair is discarded; later reads go through the KeyStore, so the key is
        // usable only if the provider stores it under the spec's alias.
        generator.generateKeyPair(); //生成密钥对
    }

    /**
     * Builds the key spec by reflection. It constructs a builder from an alias and a bitmask of
     * two static int flags, then sets two String-array properties from static String fields and
     * builds the spec. It then gets a KeyPairGenerator from a static two-String factory method and
     * initialises it with that spec.
     */
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClass = Class.forName(Placeholder.decode(new byte[]{}, 32));
        if(builderClass==null) return;
        Constructor<?> builderConstructor = builderClass.getConstructor(String.class, int.class);
        Class<?> propertiesClass = Class.forName(Placeholder.decode(new byte[]{}, 124));
        Field firstFlagField = propertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 224));
        // getInt(null) and get(null) read static fields, so no instance of the properties class is
        // needed.
        int firstFlag = firstFlagField.getInt(null);
        Field secondFlagField = propertiesClass.getDeclaredField(Placeholder.decode(new byte[]{}, 94));
        int secondFlag = secondFlagField.getInt(null);
        // The two flags are OR-ed into one int; for example, flag values 1 and 2 combine to 3.
        Object builder = builderConstructor.newInstance(StringDecoder.decode(new byte[]{}, 113), firstFlag | secondFlag);
        Method firstArraySetter = builderClass.getMethod(Placeholder.decode(new byte[]{}, 235), String[].class);
        // invoke takes varargs, so the String[] is wrapped in an Object[] to pass it as one
        // argument instead of spreading its elements.
        firstArraySetter.invoke(builder, new Object[]{new String[]{
                (String) propertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 100)).get(null),
                (String) propertiesClass.getDeclaredField(Placeholder.decode(new byte[]{}, 165)).get(null)}});

        Method secondArraySetter = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 117), String[].class);
        secondArraySetter.invoke(builder, new Object[]{new String[]{
                (String) propertiesClass.getDeclaredField(Placeholder.decode(new byte[]{}, 68)).get(null)}});

        Method buildMethod = builderClass.getMethod(Placeholder.decode(new byte[]{}, 79));
        Object spec = buildMethod.invoke(builder);

        Class<?> generatorClass = Class.forName(Placeholder.decode(new byte[]{}, 60));
        if(generatorClass==null) return;
        Method factoryMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 108), new Class[]{String.class, String.class});
        // The factory method is static, hence the null receiver; the generator is then initialised
        // reflectively with the built spec.
        KeyPairGenerator generator = (KeyPairGenerator) factoryMethod.invoke(null, new Object[]{Placeholder.decode(new byte[]{}, 246), Placeholder.decode(new byte[]{}, 135)});

        Method initializeMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 59), new Class[]{AlgorithmParameterSpec.class});
        initializeMethod.invoke(generator, new Object[]{spec});

        // As in generateKeyPairLegacy, the returned pair is discarded and only what the provider
        // stores remains.
        generator.generateKeyPair();
    }
}
