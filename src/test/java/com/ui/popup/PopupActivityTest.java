/*
 * Tests PopupActivity, which shows a message passed in its start intent at the top of the window.
 * Showing it sets a flag in PrefsStore. A touch outside the window or a tap on its close button
 * finishes the activity.
 */
package com.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.bootstrap.PrefsStore;

/** The popup at the top of the screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * The text is placed in the extra the activity reads, and setup() runs the whole lifecycle so
     * the window attributes and the flag are in place before the test looks at them.
     */
    static PopupActivity popup(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class).putExtra("", text);
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    @Test
    public void showsItsTextAtTheTopSetsItsFlagAndClosesOnATouchOutside() {
        PopupActivity popup = popup("Maintenance at 3:00");
        assertEquals("Maintenance at 3:00", popup.messageText.getText().toString());
        // The window's gravity must be exactly TOP; a combined gravity such as TOP together with a
        // horizontal value would fail this equality.
        assertEquals(android.view.Gravity.TOP, popup.getWindow().getAttributes().gravity);
        assertTrue(PrefsStore.getBoolean("", "", false));

        long now = SystemClock.uptimeMillis();
        // An ordinary press at (5, 5) falls inside the popup and must leave it open.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(popup.isFinishing());
        // ACTION_OUTSIDE is the event the window gets for a touch beyond its bounds, and only this
        // one finishes the popup.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 5, 900, 0));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void closesOnItsButton() {
        PopupActivity popup = popup("Maintenance at 3:00");
        // performClick runs the button's click listener synchronously, so isFinishing is already
        // true without idling the looper.
        popup.findViewById(R.id.lwe).performClick();
        assertTrue(popup.isFinishing());
    }
}
