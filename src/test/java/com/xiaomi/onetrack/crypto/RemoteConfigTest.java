package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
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

/** Upload key provisioning: a kept key config that cannot be read is fetched anew. */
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
}
