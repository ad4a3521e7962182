/*
 * Tests that TaskExecutor runs tasks dispatched to pool 1 one after the other, calling the
 * listener's start and end around each task's work. A task sent to pool 0 does not run. Events
 * from all threads go into one synchronized list that is compared in order.
 */
package app.task.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {

    /**
     * Tasks log from pool threads while the test thread reads the list, so it is synchronized.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each task logs "work" with its priority, so the priority labels the task in the event list.
     */
    Task task(int priority, TaskListener listener) {
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work " + getPriority());
            }
        };
        task.setPriority(priority);
        task.listener = listener;
        return task;
    }

    @Test
    public void tasksRunInTurnAndTellTheListener() throws Exception {
        // Counted down in onTaskEnd, once for each of the two tasks.
        CountDownLatch done = new CountDownLatch(2);
        TaskListener listener = new TaskListener() {
            public void onTaskStart(Task task) {
                events.add("start " + task.getPriority());
            }

            public void onTaskEnd(Task task) {
                events.add("end " + task.getPriority());
                done.countDown();
            }
        };
        // The second argument picks the pool.
        TaskExecutor.getInstance().dispatch(task(1, listener), 1);
        TaskExecutor.getInstance().dispatch(task(2, listener), 1);
        // Waits up to 5 seconds for both tasks to end.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // No events of the two tasks interleave, so task 2 starts only after task 1 has ended.
        assertEquals(Arrays.asList("start 1", "work 1", "end 1", "start 2", "work 2", "end 2"), events);
    }

    @Test
    public void anUnknownPoolRunsNothing() throws Exception {
        // Pool 0 is one the executor does not run tasks on.
        TaskExecutor.getInstance().dispatch(task(3, null), 0);
        TaskExecutor.getInstance().singlePool.submit(() -> { }).get(); // the pools are idle
        // A further 100 ms gives a stray run time to show up before the check.
        Thread.sleep(100);
        assertFalse(events.contains("work 3"));
    }
}
