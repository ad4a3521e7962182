/*
 * Checks that clearAll deletes the app's cache and files directories plus the extra directory it
 * is given by path, and leaves other folders under the data directory alone. The files are placed
 * at several depths, so the deletion has to be recursive.
 */
package app.config.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    /**
     * Creates any missing parent directories; mkdirs returns false when they already exist, so the
     * isDirectory check accepts that case.
     */
    static File file(File dir, String path) throws Exception {
        File file = new File(dir, path);
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        // createNewFile returns false if the file already exists, so a file left over from another
        // run fails the test here.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void clearAllDeletesTheCacheFilesAndGivenDirectoriesOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = file(app.getCacheDir(), "img/a.png");
        File saved = file(app.getFilesDir(), "b.dat");
        // The extra directory is not created directly; file() below creates it as a parent of
        // deep/c.txt.
        File extra = new File(app.getDataDir(), "extra");
        File extraFile = file(extra, "deep/c.txt");
        File kept = file(app.getDataDir(), "kept/d.txt");

        CacheCleaner.clearAll(app, extra.getPath());

        assertFalse(cached.exists());
        assertFalse(saved.exists());
        assertFalse(extraFile.exists());
        // The given directory itself has to go, not only what it contains.
        assertFalse(extra.exists());
        // A sibling folder of the extra one under the data directory must survive, so only the
        // named directories are removed.
        assertTrue(kept.exists());
    }
}
