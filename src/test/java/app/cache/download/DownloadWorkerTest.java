/*
 * Robolectric tests of the completion and progress paths of DownloadWorker. The worker is built
 * directly from hand-made WorkerParameters, and its finishDownload, notifyStatus, notifyCompleted
 * and postEvent methods are called in turn. Completion is checked through three results: the
 * TaskDatabase record, the PrefsStore preferences, and the activity started with a FileProvider
 * content URI. Progress is checked through a listener registered on DownloadClient for one task
 * id. The provider's cached roots are cleared before each test, and the client, database and prefs
 * singletons after each.
 */
package app.cache.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.db.TaskDatabase;
import app.config.bootstrap.PrefsStore;
import app.registry.cache.base.download.AdCallback;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    /**
     * The task executor is Runnable::run, so anything the worker hands to it runs at once on the
     * calling thread; the trailing arguments are null.
     */
    static DownloadWorker worker(Application app) {
        return new DownloadWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
    }

    /** FileProvider keeps each authority's roots statically; each test has its own app directories. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is private, so it is reached by reflection and made accessible before being
        // cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void reset() {
        // The client is unregistered from the default EventBus before the reference is dropped;
        // otherwise the bus would still deliver events to the old client.
        if (DownloadClient.instance != null) {
            EventBus.getDefault().unregister(DownloadClient.instance);
            DownloadClient.instance = null;
        }
        TaskDatabase.instance = null;
        PrefsStore.prefs = null;
    }

    @Test
    public void finishedDownloadIsRecordedSavedAndOpenedThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalCacheDir(), "game.apk");
        // createNewFile returns false if the file already exists, so this also checks that the
        // test starts without it.
        assertTrue(file.createNewFile());
        String url = "http://127.0.0.1/game.apk";
        DownloadWorker worker = worker(app);

        worker.finishDownload(true, "game.apk", "loading", 1, 1, url);
        worker.notifyStatus(50, url, true);
        // Called in this order: the finish record, then a status of 50, then completion with the
        // file's path.
        worker.notifyCompleted(file.getPath(), url, true, true);

        assertEquals(file, TaskDatabase.getInstance(app).findFile(url));
        assertTrue(PrefsStore.prefs.getAll().containsValue(file.getPath()));
        // The started activity must receive a content URI whose authority is the package name,
        // with read permission granted, rather than a plain file path.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("content", opened.getData().getScheme());
        assertEquals(app.getPackageName(), opened.getData().getAuthority());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void progressReachesTheListenerOfItsTaskOnly() {
        Application app = RuntimeEnvironment.getApplication();
        List<AdCallback> events = new ArrayList<>();
        DownloadClient.getInstance(app).addListener(7, event -> events.add(event));

        DownloadWorker worker = worker(app);
        worker.postEvent(new AdCallback(7, 1, 40, 400L));
        // Task 8's event must not reach the listener registered for task 7. The one event received
        // carries 40, the third constructor argument, which getHeight returns.
        worker.postEvent(new AdCallback(8, 1, 90, 900L));

        assertEquals(1, events.size());
        assertEquals(40, events.get(0).getHeight());
    }
}
