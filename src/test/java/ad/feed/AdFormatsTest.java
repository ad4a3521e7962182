/*
 * Drives rewarded video, interstitial and banner slots through the router's three handlers and
 * checks what each slot logs and what appears on screen. Each test starts the launcher with fresh
 * singletons from AdTestSupport. It builds slots whose tag is "t" plus their id, then reads back
 * the per-tag event lists. Time-based steps are driven by idling Robolectric's main looper by
 * exact amounts, so the on-screen state can be asserted before and after each delay.
 */
package ad.feed;

import static ad.feed.AdTestSupport.events;
import static ad.feed.AdTestSupport.findText;
import static ad.feed.AdTestSupport.slot;
import static ad.feed.AdTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.feed.feed.Placeholder;
import ad.plugin.loader.AdSlot;

/** Rewarded video, interstitial and banner, through the router's handlers to the SDK and back to the slot. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * The first slot is closed before the video's play time runs out, so it logs FAIL and no
     * REWARD. The second waits PLAY_TIME first, so it logs REWARD before CLOSE.
     */
    @Test
    public void rewardedVideoReportsTheRewardOnCloseOnlyWhenTheVideoCompletedAndTheGameHearsEachOutcome() {
        Activity activity = startApp();
        Placeholder router = Placeholder.getInstance();
        View root = activity.getWindow().getDecorView();
        List<String> heard = new ArrayList<>();
        // The listener hears slot id and event for both slots in one list. The first slot's five
        // events fill indexes 0 to 4, so subList(3, 5) is its FAIL and CLOSE. The second slot's
        // events fill 5 to 9, so subList(8, 10) is its REWARD and CLOSE.
        AdSlot.setListener((slotId, event) -> heard.add(slotId + " " + event));

        router.cardView.update(slot(1, "reward-unit"));
        router.cardView.render(slot(1, "reward-unit"), router);
        findText(root, "Close").performClick();
        assertEquals(Arrays.asList("LOAD", "READY", "SHOW", "FAIL", "CLOSE"), events("t1"));

        router.cardView.update(slot(2, "reward-unit"));
        router.cardView.render(slot(2, "reward-unit"), router);
        shadowOf(Looper.getMainLooper()).idleFor(MMRewardVideoAd.PLAY_TIME, TimeUnit.MILLISECONDS);
        findText(root, "Close").performClick();
        assertEquals(Arrays.asList("LOAD", "READY", "SHOW", "REWARD", "CLOSE"), events("t2"));
        // After the second close no Close button is left, so each close removes its overlay.
        assertNull(findText(root, "Close"));
        assertEquals(Arrays.asList("reward-unit FAIL", "reward-unit CLOSE"), heard.subList(3, 5));
        assertEquals(Arrays.asList("reward-unit REWARD", "reward-unit CLOSE"), heard.subList(8, 10));
    }

    /**
     * The show is delayed by exactly 500 ms: nothing is on screen after 499 ms, and the ad appears
     * after 1 ms more.
     */
    @Test
    public void interstitialTakesTheScreensOrientationAndShowsHalfASecondAfterTheRequest() {
        Activity activity = startApp();
        Placeholder router = Placeholder.getInstance();
        View root = activity.getWindow().getDecorView();

        AdSlot portrait = slot(1, "inter-unit");
        router.interstitialHandler.update(portrait);
        router.interstitialHandler.startTracking(portrait, router);
        shadowOf(Looper.getMainLooper()).idleFor(499, TimeUnit.MILLISECONDS);
        assertNull(findText(root, "Ad"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        ViewGroup.LayoutParams size = ((View) findText(root, "Ad").getParent()).getLayoutParams();
        // In portrait the ad's parent is 1080 wide and 1920 high. After switching to landscape
        // below, the same check expects the two swapped.
        assertEquals(1080, size.width);
        assertEquals(1920, size.height);
        findText(root, "Close").performClick();
        assertEquals(Arrays.asList("LOAD", "READY", "SHOW", "CLOSE"), events("t1"));
        // A closed interstitial leaves its slot in STATUS_LOADING rather than a closed status.
        assertEquals(AdSlot.STATUS_LOADING, portrait.getStatus());

        // "+land" changes only the orientation qualifier, so the second slot is built under a
        // landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        AdSlot landscape = slot(2, "inter-unit");
        router.interstitialHandler.update(landscape);
        router.interstitialHandler.startTracking(landscape, router);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        size = ((View) findText(root, "Ad").getParent()).getLayoutParams();
        assertEquals(1920, size.width);
        assertEquals(1080, size.height);
    }

    @Test
    public void bannerSitsBottomCentreSizedFromTheConfigAndRecyclesTheOlderBanner() {
        Activity activity = startApp();
        Placeholder router = Placeholder.getInstance();
        View root = activity.getWindow().getDecorView();

        AdSlot first = slot(1, "banner-unit");
        router.bannerHandler.show(first, router);
        shadowOf(Looper.getMainLooper()).idle();
        View ad = findText(root, "Ad");
        FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) ((View) ad.getParent().getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, container.gravity);
        // The banner width is 360 dp in pixels, capped at the screen width, and the height keeps a
        // 360:54 ratio. At density 1 on a wider screen that gives 360 by 54.
        int width = Math.min(Math.round(360 * activity.getResources().getDisplayMetrics().density),
                activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(width, ((View) ad.getParent()).getLayoutParams().width);
        assertEquals(width * 54 / 360, ((View) ad.getParent()).getLayoutParams().height);

        // Refreshing removes the shown banner and leaves one entry in the loader's list. Showing a
        // new slot then empties that list.
        router.bannerHandler.refresh(first);
        assertNull(findText(root, "Ad"));
        assertEquals(1, router.bannerHandler.loader.adSlots.size());
        router.bannerHandler.show(slot(1, "banner-unit"), router);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(root, "Ad"));
        assertEquals(0, router.bannerHandler.loader.adSlots.size());
        // Both slots have id 1 and so share the tag t1. The list therefore holds the first
        // banner's SHOW and CLOSE followed by the second's SHOW and CLOSE.
        assertEquals(Arrays.asList("SHOW", "CLOSE", "SHOW", "CLOSE"), events("t1"));
    }

    /**
     * Slots 1, 3 and 5 have an empty slot id. Slots 2 and 4 are rendered or tracked without an
     * update call first. Each of the five must log exactly one FAIL and nothing else.
     */
    @Test
    public void unfilledOrUnloadedAdsFailOnTheirSlots() {
        startApp();
        Placeholder router = Placeholder.getInstance();
        router.cardView.update(slot(1, ""));
        router.cardView.render(slot(2, "reward-unit"), router);
        router.interstitialHandler.update(slot(3, ""));
        router.interstitialHandler.startTracking(slot(4, "inter-unit"), router);
        router.bannerHandler.show(slot(5, ""), router);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id = 1; id <= 5; id++) {
            assertEquals(Arrays.asList("FAIL"), events("t" + id));
        }
    }
}
