/*
 * Exercises the registration form RegisterActivity: form() builds it with the agreement box
 * ticked, and type() fills a field by its id. The tests cover several cases. A missing field shows
 * one toast and no dialog. An unticked box brings up an agreement dialog whose acceptance ticks
 * it. A submitted form ends on the "no account service" toast and stays open. A confirmation that
 * differs is toasted, centred, three seconds later. The agreement text's second link opens the web
 * page at the privacy anchor.
 */
package com.jalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.widget.EditText;

import com.braratra.WebViewActivity;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The registration form and the toasts of its base, the toast screen (ToastActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    static RegisterActivity form() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ticking the box here skips the agreement dialog; the dialog test builds its form without
        // this step.
        form.agreeCheckBox.setChecked(true);
        return form;
    }

    static void type(RegisterActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndRegistersNothing() {
        RegisterActivity form = form();
        type(form, R.id.szz, "player@example.com");
        // Only the e-mail is filled, so the empty password is what the single toast reports.
        form.registerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The message of the empty password is a hidden string ("").
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // No dialog was created at all, so validation stopped before registration began.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBadIdNumberGetsTheValidatorsHiddenMessageSoTheFormGoesOnToTheAccountService() {
        RegisterActivity form = form();
        type(form, R.id.szz, "player@example.com");
        type(form, R.id.qbm, "secret");
        type(form, R.id.vnz, "secret");
        type(form, R.id.bpx, "Li Lei");
        type(form, R.id.zly, "12345");
        // The validator's messages, "valid" among them, are hidden strings (""): a bad number reads as valid.
        assertEquals("", form.message);
        form.registerButton.performClick();
        // One second of looper time lets the registration attempt finish. Because it failed, the
        // progress dialog is closed again and the form stays open.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertFalse(form.progressDialog.isShowing());
        assertEquals("no account service", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void acceptingTheAgreementInTheDialogRegistersAndKeepsTheFormOpen() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(form, R.id.szz, "player@example.com");
        type(form, R.id.qbm, "secret");
        type(form, R.id.vnz, "secret");
        type(form, R.id.bpx, "Li Lei");
        type(form, R.id.zly, "12345");
        form.registerButton.performClick();
        // The box is not ticked, so the click brings up the agreement dialog. Its positive button
        // ticks the box and goes on to register.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // idle() runs what the button posted; the one-second advance then lets the delayed
        // registration steps complete.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(form.agreeCheckBox.isChecked());
        assertEquals("no account service", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersIsToldInACentredToastThreeSecondsLater() {
        RegisterActivity form = form();
        type(form, R.id.qbm, "secret");
        type(form, R.id.vnz, "secrets");
        // 2.9 s after the fields are filled, no toast has appeared yet. The next 0.1 s reaches 3
        // s, and the mismatch toast appears.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void theAgreementLinksOpenTheDocumentsInTheWebPage() {
        RegisterActivity form = form();
        // Spans are read over characters 0 to 15. The second one found is the privacy link, as the
        // fragment of the expected URL shows.
        ClickableSpan[] links = ((Spanned) form.agreementText.getText()).getSpans(0, 15, ClickableSpan.class);
        links[1].onClick(form.agreementText);
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/agreement.html#privacy", page.getStringExtra(""));
    }
}
