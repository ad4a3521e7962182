/*
 * Drives the update prompt through both of its buttons on a running game Activity. Cancelling
 * simply closes the prompt. Confirming opens a second dialog, titled from R.string.c3_, whose
 * message carries the version name.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yh.mnnxj.mi.GameActivity;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    @Test
    public void updatePromptIsDismissedOrFollowedByTheRestartDialog() {
        // setup() takes the Activity through create, start and resume, so dialogs have a window to
        // show in.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        UpdateDialogs.showUpdateDialog(activity);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // getLatestDialog returns the most recently shown dialog, so the prompt is fetched right
        // after it is shown.
        assertEquals(activity.getString(R.string.p7f), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal and follow-up work may be posted to the main looper, so it is drained before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        // A fresh prompt is needed because the first one was dismissed.
        UpdateDialogs.showUpdateDialog(activity);
        prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog restart = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The restart dialog has to be a new dialog, not the prompt shown again.
        assertNotSame(prompt, restart);
        assertTrue(restart.isShowing());
        assertEquals(activity.getString(R.string.c3_), shadowOf(restart).getTitle().toString());
        // "1.0" is the version name that VersionChecker reports for this test package.
        assertTrue(shadowOf(restart).getMessage().toString().contains("1.0"));
    }
}
