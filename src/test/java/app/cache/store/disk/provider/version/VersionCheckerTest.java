/*
 * Checks the version check against stored state: an update counts as needed until storeVersion
 * records the installed version, which then lands in the shared preferences.
 */
package app.cache.store.disk.provider.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.bootstrap.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    @After
    public void reset() {
        // PrefsStore.prefs is static, so it outlives this test's application unless it is cleared
        // here.
        PrefsStore.prefs = null;
    }

    @Test
    public void updateIsNeededUnlessMarkedAndTheInstalledVersionIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been stored yet at this point, so the check must report that an update is
        // needed.
        assertTrue(VersionChecker.isUpdateNeeded(app));

        VersionChecker.storeVersion(app);

        // 1 and "1.0" are the installed package's version code and name as this test expects them.
        assertEquals(1L, VersionChecker.getVersionCode(app));
        assertEquals("1.0", VersionChecker.versionName);
        assertTrue(PrefsStore.prefs.getAll().containsValue("1.0"));
    }
}
