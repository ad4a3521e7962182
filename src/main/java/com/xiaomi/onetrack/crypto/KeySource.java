/*
 * Lazily loads a 16-byte key. The first call reads it from the onetrack preferences, or makes one
 * with SecureRandom and saves it as Base64. Later calls reuse the decoded bytes.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

import java.security.SecureRandom;

/** The install's own random key for events stored on the device, made once and kept. */
public class KeySource {
    private static final String NAME = "onetrack";
    private static final String KEY_LOCAL = "local_key";
    private static byte[] seed;

    /**
     * Synchronized so that two first calls cannot each make and save a different key.
     */
    public static synchronized byte[] getSeed() {
        if (seed == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            String saved = prefs.getString(KEY_LOCAL, "");
            if (saved.isEmpty()) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                saved = Base64Utils.encode(key);
                // apply saves in the background; this process uses the cached seed either way.
                prefs.edit().putString(KEY_LOCAL, saved).apply();
            }
            seed = Base64Utils.decode(saved);
        }
        return seed;
    }
}
