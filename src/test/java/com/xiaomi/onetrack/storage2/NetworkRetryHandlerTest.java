/*
 * Drives NetworkRetryHandler on the main looper and reads the delay of its next message from
 * Robolectric's scheduler. scheduleMessage(priority, critical) is expected to wait 15 min for
 * priority 2, 15 s for 1 and 1 s for 0, and not at all when critical or in debug mode. A pending
 * RETRY message holds new uploads back. Without upload keys, a sent message is consumed and no
 * retry is armed.
 */
package com.xiaomi.onetrack.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.onetrack.util.Logger2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Upload messages: each priority waits its interval from the global config, then passes the upload gate. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRetryHandlerTest {
    /**
     * The handler's retry message code as these tests use it; posting it by hand puts a retry in
     * the queue.
     */
    private static final int RETRY = 1000;
    private final NetworkRetryHandler handler = new NetworkRetryHandler(Looper.getMainLooper());

    @Before
    public void dropTheAppStartsPendingWork() {
        // Clears the queue so that nextDelay sees only this test's message.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    private static long nextDelay() {
        // The absolute due time minus uptime, in milliseconds. The result is exact because
        // Robolectric's paused looper clock does not move on its own.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void eachPriorityWaitsItsDefaultIntervalAndACriticalOneNone() {
        handler.scheduleMessage(2, false);
        assertEquals(15 * 60 * 1000, nextDelay());
        handler.scheduleMessage(1, false);
        assertEquals(15 * 1000, nextDelay());
        handler.scheduleMessage(0, false);
        assertEquals(1000, nextDelay());
        handler.scheduleMessage(2, true);
        assertEquals(0, nextDelay());
    }

    @Test
    public void debugModeUploadsAtOnce() {
        Logger2.debugMode = true;
        try {
            handler.scheduleMessage(2, false);
        } finally {
            Logger2.debugMode = false;
        }
        assertEquals(0, nextDelay());
    }

    @Test
    public void pendingRetryHoldsNewUploads() {
        handler.sendEmptyMessageDelayed(RETRY, 10000);
        handler.scheduleMessage(0, false);
        assertFalse(handler.hasMessages(0));
    }

    @Test
    public void withoutUploadKeysTheGateRefusesAndArmsNoRetry() {
        handler.scheduleMessage(0, false);
        assertTrue(handler.hasMessages(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(handler.hasMessages(0));
        assertFalse(handler.hasMessages(RETRY));
    }
}
