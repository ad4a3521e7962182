/*
 * Tests the router's wait for SDK initialisation and the splash overlay it opens. Requests made
 * before init are held in the router's adSlots list. applyTextLayout starts the init, and the
 * queue is drained only when the main looper runs the init callback. ClassLookup reports whether
 * init has succeeded and counts init attempts. Splash slots log SHOW and EXPOSE on display, then
 * CLICK, CLOSE or FAIL depending on the user's action, the show time or a missing fill.
 */
package ad.feed.feed;

import static ad.feed.AdTestSupport.events;
import static ad.feed.AdTestSupport.findText;
import static ad.feed.AdTestSupport.slot;
import static ad.feed.AdTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ad.feed.mimo.ClassLookup;
import ad.plugin.loader.AdSlot;

/** The ad router and the SDK init it waits for; the splash it opens. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderTest {

    @Test
    public void requestsBeforeTheSdkInitAreQueuedAndRunOnTheMainThreadAfterOneInit() {
        Activity activity = startApp();
        Placeholder router = Placeholder.getInstance();
        router.refreshSlot(slot(1, "queued"));
        AdSlot splash = slot(2, "splash-unit");
        router.addSlot(splash, "");
        // Two requests are made but the queue holds one entry here.
        assertEquals(1, router.adSlots.size());

        router.applyTextLayout("app-key");
        assertTrue(ClassLookup.getInstance().isHost());
        // Init has already succeeded, yet the queued entry stays until the looper runs the
        // callback that drains it.
        assertEquals("the callback waits for the main thread", 1, router.adSlots.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, router.adSlots.size());
        assertEquals(Arrays.asList("SHOW", "EXPOSE"), events("t2"));

        router.applyTextLayout("app-key");
        router.requestAdWithMeta("", "", "", "");
        // A second applyTextLayout with the same key does not init again, so the attempt counter
        // stays at 1.
        assertEquals("the SDK is initialised once", 1, ClassLookup.getInstance().counter);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Skip"));
    }

    @Test
    public void splashShowsInAnOverlayAndReportsClickSkipDismissAndTimeoutToItsSlotOnce() {
        Activity activity = startApp();
        Placeholder router = Placeholder.getInstance();
        router.applyTextLayout("app-key");
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        // Clicking the ad and then Skip gives CLICK before CLOSE and removes the overlay at once.
        router.addSlot(slot(1, "splash-unit"), "");
        findText(root, "Ad").performClick();
        findText(root, "Skip").performClick();
        assertNull("the overlay container is removed", findText(root, "Ad"));
        assertEquals(Arrays.asList("SHOW", "EXPOSE", "CLICK", "CLOSE"), events("t1"));

        router.addSlot(slot(2, "splash-unit"), "");
        // Waiting the full SHOW_TIME dismisses the splash by itself, logging CLOSE without any
        // CLICK.
        shadowOf(Looper.getMainLooper()).idleFor(MMAdSplash.SHOW_TIME, TimeUnit.MILLISECONDS);
        assertNull(findText(root, "Ad"));
        assertEquals(Arrays.asList("SHOW", "EXPOSE", "CLOSE"), events("t2"));

        AdSlot unfilled = slot(3, "");
        router.addSlot(unfilled, "");
        // An unfilled slot fails only after 6000 ms: there is no FAIL at 5999 ms and one at 6000
        // ms, after which the slot is closed.
        shadowOf(Looper.getMainLooper()).idleFor(5999, TimeUnit.MILLISECONDS);
        assertFalse(events("t3").contains("FAIL"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("FAIL"), events("t3"));
        assertEquals(AdSlot.STATUS_CLOSED, unfilled.getStatus());
    }

    @Test
    public void aFailedSdkInitCallsBackAndDropsTheQueueAndNativeKindsFailUntilALaterInit() {
        startApp();
        Placeholder router = Placeholder.getInstance();
        router.refreshSlot(slot(1, "queued"));
        // An empty app key fails the init. Once the callback runs, isHost is false and the queued
        // request is discarded rather than kept.
        router.applyTextLayout("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ClassLookup.getInstance().isHost());
        assertEquals(0, router.adSlots.size());

        // While init has failed, a native request fails straight away instead of being queued.
        router.handleSlot(slot(2, "native-unit"), "native");
        assertEquals(Arrays.asList("FAIL"), events("t2"));

        // A later request tries the init again, and its callback comes once more.
        router.addSlot(slot(3, "splash-unit"), "");
        // A later request starts init again synchronously, so isHost is true before the looper
        // runs; the splash itself waits for the callback.
        assertTrue(ClassLookup.getInstance().isHost());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("SHOW", "EXPOSE"), events("t3"));
    }
}
