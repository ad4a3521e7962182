/*
 * Tests that a FetchTask scheduled at a fixed rate cancels its own future after its 50th run and
 * tells its listener exactly once. The task gets its future through setFuture after scheduling,
 * which is how it can cancel itself.
 */
package app.fetch.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchTaskTest {

    @Test
    public void theRepeatingFetchStopsAfterFiftyRunsAndTellsItsListener() throws Exception {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        FetchTask task = new FetchTask();
        int[] stops = {0};
        // A one-element array works as a counter that the lambda can change.
        task.setListener(() -> stops[0]++);
        // With a 1 ms period, fifty runs finish well within the wait below.
        ScheduledFuture<?> future = scheduler.scheduleAtFixedRate(task, 0, 1, TimeUnit.MILLISECONDS);
        task.setFuture(future);
        // Polls every 20 ms for up to 200 × 20 ms = 4 seconds until the future is cancelled.
        for (int i = 0; i < 200 && !future.isCancelled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(future.isCancelled());
        // Exactly 50 shows that the run which cancels the future is the last one counted.
        assertEquals(50, task.count);
        assertEquals(1, stops[0]);
        // shutdownNow ends the scheduler thread that the test created.
        scheduler.shutdownNow();
    }
}
