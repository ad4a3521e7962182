/*
 * Tests that StartupManager creates the startup tasks named in its static pendingClasses list, in
 * list order. Tasks whose isAvailable returns false are skipped, and StartupServiceImpl's finish
 * callback fires 5000 ms after the start. loadTask has to refuse null, unknown names and classes
 * that are not StartupTask. The manager is a singleton that the Application has already started,
 * so the test clears its initialized flag, and @After empties the shared lists.
 */
package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    /**
     * Public static nested classes, so that the manager can create them from their class names.
     */
    public static class First extends StartupTask {
        public boolean isAvailable(Context context) {
            return true;
        }
    }

    /**
     * Returns false, so the manager must not keep this task.
     */
    public static class Unavailable extends StartupTask {
        public boolean isAvailable(Context context) {
            return false;
        }
    }

    /**
     * Inherits isAvailable from First, so it is kept.
     */
    public static class Second extends First {
    }

    @After
    public void clear() {
        // pendingClasses is static and tasks belongs to the singleton, so both would carry over
        // into the next test unless they are emptied.
        StartupManager.pendingClasses.clear();
        StartupManager.obtain().tasks.clear();
    }

    @Test
    public void theApplicationStartsTheTasksInOrderAndTheEndIsReported() {
        StartupManager manager = StartupManager.obtain();
        assertTrue(manager.initialized); // the Application ran the start
        // Cleared so that the start runs again with the class names added below.
        manager.initialized = false;
        StartupManager.pendingClasses.addAll(Arrays.asList(First.class.getName(), Unavailable.class.getName(), Second.class.getName()));
        int[] finished = {0};
        StartupServiceImpl service = new StartupServiceImpl();
        // The callback is registered before the context is attached, which is the call that starts
        // the tasks.
        service.startInit(() -> finished[0]++);
        service.onAttachContext(RuntimeEnvironment.getApplication());

        List<Class<?>> started = new ArrayList<>();
        for (StartupTask task : manager.tasks) {
            started.add(task.getClass());
        }
        // Unavailable is missing and First comes before Second, matching the pending list.
        assertEquals(Arrays.asList(First.class, Second.class), started);
        // At 4999 ms the finish callback has not run yet.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(0, finished[0]);
        // The one extra millisecond reaches 5000 ms and runs it once.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
    }

    @Test
    public void namesThatAreNoStartupTaskAreRefused() {
        StartupManager manager = StartupManager.obtain();
        // Each refused name has to return false without adding a task.
        assertFalse(manager.loadTask(null));
        assertFalse(manager.loadTask("no.such.Task"));
        assertFalse(manager.loadTask(String.class.getName()));
        assertTrue(manager.tasks.isEmpty());
    }
}
