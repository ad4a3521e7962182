/*
 * Tests the timing of the VerificationDialog notice on a plain Activity, with the main looper's
 * clock advanced by hand. Closing the first notice through its positive button brings a new one
 * back one second later. The new notice stays up for 119 seconds and closes at the 120th.
 */
package app.idcard.util.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The verification notice: closing it early brings it back a second later for two minutes. */
@RunWith(RobolectricTestRunner.class)
public class DismissClickListenerTest {

    @Test
    public void closingTheNoticeBringsItBackForTwoMinutes() {
        // A plain Activity is enough to host the dialogs.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationDialog notice = new VerificationDialog();
        VerificationDialog.onAdUnavailable(notice, game, "Rest", "Play again later", 30);
        // onSlotReady hands back the dialog that is currently showing.
        Dialog first = VerificationDialog.onSlotReady(notice);

        ((AlertDialog) first).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(first.isShowing());
        // Advancing the looper clock by 1000 ms runs the delayed re-show.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Dialog again = VerificationDialog.onSlotReady(notice);
        // The notice that comes back has to be a new dialog, not the closed one.
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        // At 119 seconds after the re-show, the notice is still open.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertTrue(again.isShowing());
        // One more second, 120 in all, closes it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(again.isShowing());
    }
}
