package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.xiaomi.onetrack.Await;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Upload key provisioning: a kept key config that cannot be read is fetched anew; AES text that fails to decrypt. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void unreadableKeptKeysAreFetchedAgainUpToTheHiddenKeyAlgorithm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        PreferenceStore.saveConfig("kept key config");

        // Neither the KeyStore cipher nor the AES key generator exists under their hidden names,
        // so the fetch stops before any request and no keys are held.
        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getIds());
        assertTrue(Await.logged("AesUtils.keyGenerator"));
        assertFalse(UploadPolicy.canUpload());
    }

    @Test
    public void textThatFailsToEncryptOrDecryptComesBackAsNull() {
        // "key" is no AES key, so neither the hex nor the Base64 form encrypts or decrypts.
        assertNull(AesUtils.encryptToHex("text", "key"));
        assertNull(AesUtils.encryptToBase64("text", "key"));
        assertNull(AesUtils.decryptHex("00ff", "key"));
        assertNull(AesUtils.decryptFromBase64("AP8", "key"));
        // A stored event payload that fails to decrypt (here under the hidden cipher name) reads as no payload.
        assertNull(com.xiaomi.onetrack.storage2.EventStore.decrypt(new byte[16]));
    }
}
