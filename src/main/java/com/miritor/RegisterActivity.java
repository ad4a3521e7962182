/*
 * Runs a registration form with account, password, confirmation and code fields. Watchers on three
 * of these fields schedule checks three seconds after an edit through the shared handler, and each
 * watcher first removes its pending check, so every new edit restarts or cancels the wait. The
 * code watcher also stores the validator's result in normalizedInput, which submit compares later.
 * submit validates the fields in a fixed order, shows a progress dialog and calls ClassLookup's
 * login. The result is handled on the handler, and on success the account is saved and the screen
 * closes.
 */
package com.miritor;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yh.mnnxj.mi.R;

import app.common.util.text.codec.StringCipher;
import app.common.util.text.codec.StringDecoder;
import app.idcard.validator.core.ClassLookup;
import app.idcard.validator.IdCardValidator;
import app.idcard.validator.core.Placeholder;

public class RegisterActivity extends Placeholder {


    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmEdit;
    public EditText codeEdit;
    public ImageView closeButton, submitButton;

    /**
     * Tag passed to Log.i when the account field changes.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 191);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ryu);

        closeButton = findViewById(R.id.ves);
        accountEdit = findViewById(R.id.szz);
        passwordEdit = findViewById(R.id.qbm);
        confirmEdit = findViewById(R.id.vnz);
        codeEdit = findViewById(R.id.zly);
        submitButton = findViewById(R.id.tv_realname_login);
        // Created in onCreate on the main thread, so the delayed checks and the posted login
        // result run on that thread.
        handler = new Handler();

        // Must come after the findViewById calls, because it registers listeners on these views.
        bindTextWatchers();
    }



    public final void bindTextWatchers() {
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 240) + s.toString().trim());

                // Removing first keeps rapid typing from queuing several account checks.
                handler.removeCallbacks(accountCheck);
                // The check is posted only while the trimmed text lacks this substring; once the
                // text contains it, nothing is posted and the earlier post is already gone.
                if (!s.toString().trim().contains(StringCipher.decode(new byte[]{}, 72))) {
                    handler.postDelayed(accountCheck, 3000);
                }
            }
        });

        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(passwordCheck);
                // This compares the raw texts, while submit compares trimmed ones; a match only
                // cancels the pending check.
                if (!passwordEdit.getText().toString().equals(s.toString())) {
                    handler.postDelayed(passwordCheck, 3000);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(codeCheck);
                // The result is kept for submit, which shows it as the error message when it
                // differs from the expected string.
                normalizedInput = IdCardValidator.validateIdCard(s.toString().trim());
                if (!normalizedInput.equals(StringDecoder.decode(new byte[]{}, 238))) {
                    handler.postDelayed(codeCheck, 3000);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha animates from 0 to 1 over 300 ms as click feedback, and finish is
                // called at once.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300).start();
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300).start();
                submit();
            }
        });
    }



    /**
     * The checks run in a fixed order, and the first failure shows its message and returns: four
     * empty-field checks on trimmed text, an account substring check, the password match, then the
     * stored code result. Login is requested only after every check passes.
     */
    public final void submit() {
        String account = accountEdit.getText().toString().trim();
        if (account.length() == 0) {
            showError(StringCipher.decode(new byte[]{}, 120));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showError(StringDecoder.decode(new byte[]{}, 178));
            return;
        }
        String confirmPassword = confirmEdit.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showError(StringDecoder.decode(new byte[]{}, 166));
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            showError(StringCipher.decode(new byte[]{}, 182));
            return;
        }
        if (!account.contains(StringCipher.decode(new byte[]{}, 232))) {
            showError(StringDecoder.decode(new byte[]{}, 5));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showError(StringDecoder.decode(new byte[]{}, 46));
            return;
        }
        if (!normalizedInput.equals(StringCipher.decode(new byte[]{}, 40))) {
            // The stored validator result itself becomes the message.
            showError(normalizedInput);
            return;
        }
        // 调用接口请求
        progressDialog = ProgressDialog.show(RegisterActivity.this, "", StringCipher.decode(new byte[]{}, 147));
        // The callback posts its work to the handler, so the dialog is dismissed and messages are
        // shown on the thread that created the handler.
        ClassLookup.instance2().login(account, password, code,
                new ClassLookup.LoginCallback() {
                    @Override
                    public void onResult(int code, String msg, int age) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Here code is the callback's int, which shadows the entered code
                                // string; 0 means success, and any other value shows a prefixed
                                // message with msg appended.
                                if (code == 0) {
                                    showError(StringCipher.decode(new byte[]{}, 165));
                                    // The one-second delay keeps the success message visible
                                    // before saveAccount stores the account and the screen closes.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Placeholder.contentView.saveAccount(account);
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    showError(StringDecoder.decode(new byte[]{}, 96) + msg);
                                }
                            }
                        });
                    }
                });
    }

}
