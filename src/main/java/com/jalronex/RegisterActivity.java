/*
 * Runs a registration screen that collects an email, a password and its confirmation, a name and
 * an ID code, checks them, then submits them through ClassLookup's register call. onCreate
 * inflates the layout, looks up the views and creates the handler before calling bindListeners,
 * whose listeners all use those views and that handler. Watchers on the email, confirmation and ID
 * code fields post delayed toast tasks. The ID watcher also stores the validator's result in
 * message, which doRegister checks before it submits. The back and register buttons both go
 * through the agreement checkbox.
 */
package com.jalronex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import app.plugin.loader.text.codec.StringDecoder;
import app.plugin.loader.text.codec.TextDecoder;
import app.idcard.util.check.ToastActivity;
import app.sdk.idcard.validator.ClassLookup;
import app.idcard.validator.IdCardValidator;
import app.sdk.ui.web.agreement.AgreementRouter;

public class RegisterActivity extends ToastActivity {
    /**
     * Used as the Log tag in the email watcher.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 6);

    public EditText passwordEdit;

    public EditText confirmPasswordEdit;

    public EditText emailEdit;

    public EditText nameEdit;

    public EditText codeEdit;

    public ImageView backButton;

    public ImageView registerButton;

    public CheckBox agreeCheckBox;

    public TextView agreementText;

    /**
     * Checks run in a fixed order and each failure shows one toast and returns, so only the first
     * problem is reported. Every field is trimmed first, so input made only of spaces counts as
     * empty.
     */
    public final void doRegister() {
        final String email = emailEdit.getText().toString().trim();
        if (email.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 137));
            return;
        }
        final String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 89));
            return;
        }
        final String confirmpassword = confirmPasswordEdit.getText().toString().trim();
        if (confirmpassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 26));
            return;
        }
        final String fullname = nameEdit.getText().toString().trim();
        if (fullname.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 249));
            return;
        }
        final String idCode = codeEdit.getText().toString().trim();
        if (idCode.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 234));
            return;
        }
        // The email format check runs only after all five fields are known to be non-empty.
        if (!email.contains(StringDecoder.decode(new byte[]{}, 152))) {
            showToast(StringDecoder.decode(new byte[]{}, 150));
            return;
        }
        // Both values are trimmed here, so "abc " and "abc" pass. The confirmation watcher
        // compares untrimmed text and would still schedule its toast for that pair.
        if (!password.equals(confirmpassword)) {
            showToast(TextDecoder.decode(new byte[]{}, 102));
            return;
        }
        // message is written only by the ID code watcher, so this reflects the validator's result
        // for the last edit of that field.
        if (!message.equals(StringDecoder.decode(new byte[]{}, 146))) {
            showToast(message);
            return;
        }
        // The dialog is kept in progressDialog so the asynchronous callback can dismiss it.
        progressDialog = ProgressDialog.show(this, "", TextDecoder.decode(new byte[]{}, 232));
        ClassLookup.getInstance().register(email, password, fullname, idCode, new ClassLookup.LoginCallback() {
            @Override
            public void onResult(final int code, final String message, int uid) {
                // The dialog is dismissed as soon as the result arrives. The toast follows 1000 ms
                // later, and on success the screen closes 1000 ms after that, so about 2 s pass
                // from the result to finish().
                progressDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            showToast(TextDecoder.decode(new byte[]{}, 127));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMessage(email);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // A failure prefixes the returned message and leaves the screen open
                            // so the user can resubmit.
                            showToast(StringDecoder.decode(new byte[]{}, 208) + message);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Attaches the field watchers and button handlers, then builds the agreement links.
     */
    public final void bindListeners() {
        this.emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //每次输入后重置计时器
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 210) + s.toString().trim());
                // Removing the pending task before re-posting debounces it: with edits at 0 s, 1 s
                // and 2 s, only one toast fires, at 5 s.
                handler.removeCallbacks(firstToastTask);
                // The hint is scheduled only while the trimmed text lacks the decoded substring,
                // so a matching edit just cancels any pending toast.
                if (!s.toString().trim().contains(StringDecoder.decode(new byte[]{}, 211))) {
                    handler.postDelayed(firstToastTask, 3000);
                }
            }
        });
        this.confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits to the confirmation field reschedule this check. Changing the
                // password afterwards does not re-run it.
                handler.removeCallbacks(secondToastTask);
                if (!passwordEdit.getText().toString().equals(s.toString())) {
                    handler.postDelayed(secondToastTask, 3000);
                }
            }
        });
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(repeatToastTask);
                // The result is cached in message for doRegister as well as driving the delayed
                // toast.
                message = IdCardValidator.validateIdCard(s.toString().trim());
                if (!message.equals(TextDecoder.decode(new byte[]{}, 19))) {
                    handler.postDelayed(repeatToastTask, 3000);
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the button from alpha 0 to 1 over 300 ms as click feedback, whichever
                // branch follows.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                // When the box is unchecked, a dialog that cannot be cancelled appears. Its
                // neutral button only closes it and keeps the screen open, while the positive
                // button ticks the box and closes the screen.
                if (!agreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RegisterActivity.this).setTitle(TextDecoder.decode(new byte[]{}, 119)).setMessage(StringDecoder.decode(new byte[]{}, 14)).setCancelable(false).setNeutralButton(StringDecoder.decode(new byte[]{}, 125), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(StringDecoder.decode(new byte[]{}, 34), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreeCheckBox.setChecked(true);
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
                } else {
                    finish();
                }
            }
        });
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                // Same gate as the back button, but accepting here ticks the box and goes straight
                // on to doRegister.
                if (!agreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RegisterActivity.this).setTitle(TextDecoder.decode(new byte[]{}, 131)).setMessage(StringDecoder.decode(new byte[]{}, 207)).setCancelable(false).setNeutralButton(TextDecoder.decode(new byte[]{}, 180), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(StringDecoder.decode(new byte[]{}, 73), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreeCheckBox.setChecked(true);
                            dialog.dismiss();
                            doRegister();
                        }
                    }).create().show();
                } else {
                    doRegister();
                }
            }
        });
        // Runs last, after the views used by the spans have already been looked up in onCreate.
        setupAgreementText();
    }

    /**
     * Spans are placed at fixed character offsets in the text already shown. That text must be at
     * least 15 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    public final void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText.getText().toString());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementRouter.getRouter().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips the default link color and underline, so
                // the linked words are drawn in opaque red with no underline.
                ds.setColor(0xFFFF0000);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementRouter.getRouter().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFFFF0000);
            }
        };
        // Covers characters 6 to 9 and 11 to 14. Character 10 between the two links stays plain
        // and unclickable.
        builder.setSpan(agreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, touches on the TextView would never reach the
        // ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.j3t);
        this.backButton = findViewById(R.id.ves);
        this.emailEdit = findViewById(R.id.szz);
        this.passwordEdit = findViewById(R.id.qbm);
        this.confirmPasswordEdit = findViewById(R.id.vnz);
        this.nameEdit = findViewById(R.id.bpx);
        this.codeEdit = findViewById(R.id.zly);
        this.registerButton = findViewById(R.id.tv_realname_register);
        this.agreementText = findViewById(R.id.tv_agreement);
        this.agreeCheckBox = findViewById(R.id.fbv);
        // new Handler() binds to the calling thread's looper, the main thread here, so posted
        // toasts and finish() run on the UI thread.
        handler = new Handler();
        bindListeners();

    }
}
