/*
 * Tests DisplayCutoutHelper on a Robolectric screen that has no cutout. Without a notch, the safe
 * area has to equal the window's visible display frame. hasNotch also has to return false when
 * only onCreate has run.
 */
package app.cutout.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import com.yh.mnnxj.mi.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notch and safe area of the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutHelperTest {

    @Test
    public void aScreenWithoutCutoutHasNoNotchAndItsWholeFrameIsSafe() throws Exception {
        // setup() takes the Activity to resumed, so its window and decor view are in place.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertFalse(DisplayCutoutHelper.hasNotch(activity));
        Rect frame = new Rect();
        // The visible display frame of the decor view is what the safe area is compared with.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Rect.equals compares all four edges.
        assertEquals(frame, DisplayCutoutHelper.getSafeAreaRect(activity));
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoNotch() throws Exception {
        // create() alone stops before start and resume, so the window is not attached yet when
        // hasNotch runs.
        Activity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertFalse(DisplayCutoutHelper.hasNotch(activity));
    }
}
