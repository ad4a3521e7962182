/*
 * Checks the ad page SplashActivity. An AdInfo stored in AdManagerHolder under an index is shown
 * when the page starts with that index. A 15-second countdown runs while the close button stays
 * hidden and Back has no effect, and then the close button finishes the page. The countdown view
 * is also checked on its own when started with time already used, and an index of -1 finishes the
 * page at once.
 */
package com.jalravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.CircleCountdownView;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.plugin.loader.AdSlot;
import sdk.game.ad.impl.AdInfo;
import sdk.game.ad.manager.AdManagerHolder;

/** The ad page: the slot's ad with a 15 s countdown, then a close button; Back does nothing. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The intent the native-ad dispatcher starts the page with: the ad's index under its (hidden) extra name. */
    static Intent page(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("", index);
    }

    @Test
    public void showsTheAdCountsDownFifteenSecondsThenClosesOnItsButton() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdSlot.KEY_SLOT_ID, "unit-1");
        params.put(AdSlot.KEY_TITLE, "Game of the week");
        params.put(AdSlot.KEY_TAG, "page");
        // The ad is stored under index 3 and the page is started with 3; that index is how the
        // page finds the ad to show.
        AdManagerHolder.getInstance().putAdInfo(3, new AdInfo(params));
        // Clearing the log first leaves only this page's AdSlot lines for the pattern match at the
        // end.
        ShadowLog.clear();
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class, page(3)).setup().get();

        View close = page.findViewById(R.id.m60);
        assertEquals(1, page.adContainer.getChildCount());
        assertEquals("Game of the week", ((TextView) page.bottomContainer.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.countdownView.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        page.onBackPressed();
        // 14.9 s is just under the 15 s countdown, so the page is still open and the close button
        // is hidden. The next 0.2 s passes 15 s and shows the button.
        ShadowLooper.idleMainLooper(14900, TimeUnit.MILLISECONDS);
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, page.countdownView.getVisibility());

        close.performClick();
        assertTrue(page.isFinishing());
        // Closing removes the ad's views from the holder inside adContainer, while the holder
        // itself stays.
        assertEquals(0, ((ViewGroup) page.adContainer.getChildAt(0)).getChildCount());
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSlot")) {
            events.append(item.msg).append('\n');
        }
        // (?s) lets .* span line breaks, so LOAD, SHOW, CLOSE and the shown line for unit-1 only
        // need to appear in that order, with any lines between them.
        assertTrue(events.toString(), events.toString().matches("(?s)page LOAD.*page SHOW.*page CLOSE.*shown unit-1.*"));
    }

    @Test
    public void countdownStartedWithFiveOfFifteenSecondsLeftEndsAfterFive() {
        CircleCountdownView countdown = new CircleCountdownView(RuntimeEnvironment.getApplication());
        boolean[] finished = {false};
        countdown.setCountDownTimerListener(new CircleCountdownView.CountdownListener() {
            @Override public void onStarted() {
            }

            @Override public void onFinished() {
                finished[0] = true;
            }
        });
        countdown.setTimeLength(15000L);
        // The length is 15 s and startCountDown gets 5 s. Finishing within 5.1 s shows that the
        // argument is the time left, not the time used.
        countdown.startCountDown(5000L);
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertTrue(finished[0]);
    }

    @Test
    public void anIndexOfMinusOneFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(SplashActivity.class, page(-1)).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
