/*
 * Checks the game's first start against the agreement screen. Starting GameActivity launches
 * AgreementActivity, and creating that screen lays out its permission tip and then fails while
 * colouring its links. Once LaunchHelper's markShown has stored the agreement, a later
 * launchWithCallback reports only that the screen was already shown and starts no activity.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.yh.mnnxj.mi.GameActivity;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ui.ActionCallback;
import app.ui.LaunchHelper;

/** The agreement screen the game opens through LaunchHelper on its first start. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void theGameOpensTheAgreementUntilItIsAgreedToThenIsToldItWasShown() {
        // setup() runs the full create/start/resume lifecycle, so GameActivity's launch of the
        // agreement screen has already been recorded here.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), opened.getComponent().getClassName());

        // The screen lays out its permission tip, then stops at the colours of its links: they are
        // hidden strings (""), which Color.parseColor refuses.
        ActivityController<AgreementActivity> screen = Robolectric.buildActivity(AgreementActivity.class, opened);
        // The screen is built from the very intent the game sent, so it sees the same extras a
        // real launch would.
        RuntimeException stop = assertThrows(RuntimeException.class, screen::create);
        StringBuilder trace = new StringBuilder();
        // A stack trace lists the innermost frame first, so the regex requires the parseColor
        // frame to come before the createSpannableString frame, meaning parseColor was called from
        // inside createSpannableString.
        for (StackTraceElement call : stop.getStackTrace()) {
            trace.append(call.getClassName()).append('.').append(call.getMethodName()).append('\n');
        }
        assertTrue(trace.toString(), trace.toString().matches("(?s).*Color.parseColor\n.*AgreementActivity.createSpannableString\n.*"));
        // get() still returns the half-created activity, whose layout was inflated before the
        // failure, so the tip text can be read from it.
        AgreementActivity agreement = screen.get();
        assertEquals(agreement.getString(R.string.mmv) + agreement.getString(R.string.mxy),
                ((TextView) agreement.findViewById(R.id.vdh)).getText().toString());

        // Agreeing stores the flag (markShown); the game's next start is then told the screen was shown.
        LaunchHelper.getInstance(game).markShown();
        // Each callback appends its own name, so the assertion below also proves that no other
        // callback fired and none fired twice.
        List<String> told = new ArrayList<>();
        LaunchHelper.launchWithCallback(game, 0, new ActionCallback() {
            public void onDismiss() { told.add("dismiss"); }
            public void onAlreadyShown() { told.add("alreadyShown"); }
            public void onAgree() { told.add("agree"); }
            public void onReject() { told.add("reject"); }
        });
        assertEquals(List.of("alreadyShown"), told);
        // Null means launchWithCallback opened no second agreement screen once the flag was
        // stored.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
