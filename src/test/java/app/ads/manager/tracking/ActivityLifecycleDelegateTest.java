/*
 * Robolectric test of the burst check in ActivityLifecycleDelegate. It resets the singleton's
 * callTimes list and eventCount, calls trackEvent while ShadowSystemClock moves time forward, and
 * counts the remaining call times and the lines logged under the TextSizeLogger tag.
 */
package app.ads.manager.tracking;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDelegateTest {

    @Test
    public void nineCallsWithin180msAreABurst() {
        ActivityLifecycleDelegate guard = ActivityLifecycleDelegate.getInstance();
        guard.callTimes.clear();
        guard.eventCount = 0;
        ShadowLog.clear();
        for (int i = 0; i < 9; i++) {
            guard.trackEvent("tap");
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        // The tenth call comes 9 × 20 = 180 ms after the first, which is still inside the window.
        // The burst is logged once and the stored call times are emptied.
        guard.trackEvent("tap");
        assertEquals(0, guard.callTimes.size());
        assertEquals(1, ShadowLog.getLogsForTag("TextSizeLogger").size());

        guard.eventCount = 0;  // its 20th call is a milestone that is reported too
        for (int i = 0; i < 9; i++) {
            guard.trackEvent("tap");
        }
        // Nine calls arrive at one instant, then 181 ms pass, which puts the earliest of them just
        // outside the 180 ms window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(181));
        guard.trackEvent("tap");
        assertEquals(9, guard.callTimes.size());  // the oldest call left, the newest came in: no burst
        assertEquals(1, ShadowLog.getLogsForTag("TextSizeLogger").size());
    }
}
