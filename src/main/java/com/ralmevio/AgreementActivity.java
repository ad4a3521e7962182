/*
 * Shows a consent screen that links to a user agreement, a privacy policy and, when a company name
 * is configured, a child policy, and reports the user's choice to the callback held by
 * LaunchHelper. onCreate fills the screen from OrientationHelper settings and an intent extra. The
 * agreement type from ActivityHost decides whether the negative button shows and whether leaving
 * goes straight to rejection or first through the confirmation dialog built by showCancelDialog
 * and createMyDialog. Agreeing calls markShown, then onAgree, then finishes; rejecting goes
 * through closeDialog, which calls resetShown, then onReject, then finishes.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.mnnxj.mi.R;

import app.ui.LaunchHelper;
import app.ui.dialog.SizedDialog;
import sdk.common.base.text.codec.ByteDecoder;
import sdk.common.base.text.codec.StringDecoder;
import sdk.platform.api.internal.agreement.ActivityHost;
import app.settings.config.OrientationHelper;
import ad.lifecycle.TextSizeLogger;
import app.config.bootstrap.ImageRequest;
import sdk.platform.api.util.helper.Logger2;

/**
 * One onClick handles every control: the three buttons are told apart by their Integer tags, and
 * the badge image, which has no tag, by its view id.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Hidden while the confirmation dialog is showing, and made visible again when a dialog
     * control returns the user to this screen.
     */
    private View rootView = null;
    /**
     * The tags set in onCreate are 1 for this close button, 3 for the negative button and 2 for
     * the positive button; onClick switches on them.
     */
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    private final String TAG = ByteDecoder.decode(new byte[]{}, 136);
    /**
     * Badge type read from OrientationHelper: 1 to 3 each select a drawable and any other value
     * hides the image. It is also passed to getLink when the image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, with 0 when the extra is absent, and passed to every
     * ActivityHost open call made from the text links.
     */
    public int companyIndex = 0;
    /**
     * Kept in a field so the anonymous listeners can cancel the dialog they belong to; each
     * showCancelDialog call replaces it.
     */
    private Dialog cancelDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is not set on API 26-27 when targeting 28 or higher
        int target = getApplicationInfo().targetSdkVersion;
        // When this condition holds, only a log line is written and the requested orientation is
        // left unchanged; init below runs on both paths, before super.onCreate.
        if (target >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            String tag = StringDecoder.decode(new byte[]{}, 146);
            String content = StringDecoder.decode(new byte[]{}, 152);
            Logger2.d(tag, content);
        } else {
            setRequestedOrientation(OrientationHelper.getInstance().getOrientation());
        }
        OrientationHelper.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n85);
        rootView = findViewById(R.id.bab);
        // Full width, height of the content, centred in the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView tip1 = findViewById(R.id.n7h);
        TextView tip2 = findViewById(R.id.vdh);
        TextView tip3 = findViewById(R.id.z_q);
        // All three tips start hidden, and each becomes visible only when some item contains its
        // marker string.
        tip1.setVisibility(View.GONE);
        tip2.setVisibility(View.GONE);
        tip3.setVisibility(View.GONE);
        String[] items = OrientationHelper.getInstance().getItems();
        // With a null or empty item list, tip2 alone is shown as the default.
        if (items != null && items.length > 0) {
            // One item can contain several markers, so more than one tip may show, and a tip
            // matched by several items is simply set to the same text again.
            for (int i = 0; i < OrientationHelper.getInstance().getItems().length; i++) {
                String item = OrientationHelper.getInstance().getItems()[i];
                if (item.contains(StringDecoder.decode(new byte[]{}, 55))) {
                    tip2.setVisibility(View.VISIBLE);
                    tip2.setText(getResources().getString(R.string.mmv) + getResources().getString(R.string.mxy));
                }
                if (item.contains(StringDecoder.decode(new byte[]{}, 83))) {
                    tip1.setVisibility(View.VISIBLE);
                    tip1.setText(getResources().getString(R.string.v6z) + getResources().getString(R.string.kvy));
                }
                if (item.contains(ByteDecoder.decode(new byte[]{}, 176))) {
                    tip3.setVisibility(View.VISIBLE);
                    tip3.setText(getResources().getString(R.string.ib5) + getResources().getString(R.string.v47));
                }
            }
        } else {
            tip2.setVisibility(View.VISIBLE);
            tip2.setText(getResources().getString(R.string.mmv) + getResources().getString(R.string.mxy));
        }


        // Defaults to 0 when the launching intent carries no such extra.
        companyIndex = getIntent().getIntExtra(ByteDecoder.decode(new byte[]{}, 114), 0);
        TextView spannableAgreement = findViewById(R.id.tcm);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the link ranges would
        // be drawn but would not respond.
        spannableAgreement.setMovementMethod(LinkMovementMethod.getInstance());//设置可见 可点击
        // Passing 0 selects the main-screen text and its offsets; the confirmation dialog passes
        // 1.
        spannableAgreement.setText(createSpannableString(0),
                TextView.BufferType.SPANNABLE);//设置内容

        closeBtn = findViewById(R.id.n1f);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.qy2);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.tjb);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.jnr);

        Logger2.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 113) + OrientationHelper.getInstance().getFlag());
        flag = OrientationHelper.getInstance().getFlag();
        // Only the values 1, 2 and 3 show the badge, each with its own drawable.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q6q));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.iyx));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.g5u));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // Types 4, 5 and 6 show the negative button; an agreement type of -1 is mapped to 6 and so
        // shows it too.
        int currentFlag = getAgreementFlag();
        if (currentFlag == 4 || currentFlag == 5 || currentFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        ImageRequest.load(this);
        TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 112));
    }

    // The back key is swallowed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the screen can only be left through its buttons or the
        // confirmation dialog; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Touches that no child view consumes are reported as unhandled, and the activity takes no
     * action on them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Builds the link text. A lastFlag of 1 picks the shorter dialog strings and offsets; any
     * other value picks the main-screen ones. A non-empty company name picks the string set whose
     * child-policy range is coloured and clickable.
     */
    private SpannableStringBuilder createSpannableString(int lastFlag) {
        String companyName = OrientationHelper.getInstance().getCompanyName();
        String textSingle;
        if (!TextUtils.isEmpty(companyName)) {
            if (lastFlag == 1) {
                textSingle = getResources().getString(R.string.lex);
            } else {
                textSingle = getResources().getString(R.string.mh);
            }
        } else {
            if (lastFlag == 1) {
                textSingle = getResources().getString(R.string.ivi);
            } else {
                textSingle = getResources().getString(R.string.eql);
            }
        }
        int index0 = 0;
        int index1 = 0;
        int index2 = 0;
        int userLength = 0;
        int childPolicyLength = 0;
        // The offsets are fixed character positions into the chosen string resource, so they must
        // match its text. For example, with lastFlag 0 the agreement link covers characters 7 to
        // 12 (7 + 6 = 13, exclusive), the privacy link covers 14 to 19 and the child link covers
        // 21 to 28. With lastFlag 1 they cover 2 to 5, 7 to 10 and 12 to 17. An end past the text
        // length makes setSpan throw IndexOutOfBoundsException.
        if (lastFlag == 1) {
            index0 = 2;
            index1 = 7;
            index2 = 12;
            userLength = 4;
            childPolicyLength = 6;
        } else {
            index0 = 7;
            index1 = 14;
            index2 = 21;
            userLength = 6;
            childPolicyLength = 8;
        }
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(textSingle);
        // The child-policy range is coloured only when a company name is set, matching the
        // clickable child span added further down.
        if (!TextUtils.isEmpty(companyName)) {
            //设置部分文字颜色

            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 61))), index0, index0 + userLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(ByteDecoder.decode(new byte[]{}, 111))), index1, index1 + userLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(ByteDecoder.decode(new byte[]{}, 122))), index2, index2 + childPolicyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            //设置部分文字颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 207))), index0, index0 + userLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(ByteDecoder.decode(new byte[]{}, 18))), index1, index1 + userLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //设置部分文字点击事件
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 242));
                ActivityHost.getInstance().openUserAgreement(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(agreementSpan, index0, index0 + userLength, 0);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityHost.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 105));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(ByteDecoder.decode(new byte[]{}, 101)));
                ds.setUnderlineText(false);
            }
        };
        // The privacy link reuses userLength, so it always spans the same number of characters as
        // the agreement link.
        style.setSpan(privacySpan, index1, index1 + userLength, 0);

        // Without a company name no child-policy link is added, and the text has only two
        // clickable ranges.
        if (!TextUtils.isEmpty(companyName)) {
            ClickableSpan childPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityHost.getInstance().openChildPolicy(AgreementActivity.this, companyIndex);
                    TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 68));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(ByteDecoder.decode(new byte[]{}, 24)));
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(childPolicySpan, index2, index2 + childPolicyLength, 0);
        }
        return style;
    }

    /**
     * Builds the confirmation dialog using the short link text from createSpannableString(1) and
     * the given button labels. A null listener leaves the matching control without a click
     * handler.
     */
    private Dialog createMyDialog(Context context, String content, String tips,
                                  String dismissText, View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener, View.OnClickListener close) {
        Dialog dialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.hg5, R.style.shk);
        dialog.setContentView(R.layout.hg5);
        TextView contentTv = dialog.findViewById(R.id.lam);
        Button tipBtn = dialog.findViewById(R.id.btn_positive);
        Button dismissBtn = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeBtn = dialog.findViewById(R.id.jmb);

        contentTv.setMovementMethod(LinkMovementMethod.getInstance());//设置可见 可点击
        contentTv.setText(createSpannableString(1),
                TextView.BufferType.SPANNABLE);//设置内容
        tipBtn.setText(tips);
        dismissBtn.setText(dismissText);
        if (positiveListener != null) {
            tipBtn.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            dismissBtn.setOnClickListener(negativeListener);
        }
        if (close != null) {
            closeBtn.setOnClickListener(close);
        }
        return dialog;
    }

    /**
     * Rejection path, used directly by the close and negative buttons and by the dialog's negative
     * button for types 3 and 6. The shown state is reset before onReject is called, and the
     * activity finishes even when no callback is set.
     */
    private void closeDialog() {
        LaunchHelper.getInstance(this).resetShown();
        if (LaunchHelper.getInstance(this).callback != null) {
            LaunchHelper.getInstance(this).callback.onReject();
        }
        finish();
    }

    /**
     * Traced by agreement type: for 2 the negative button is hidden and close opens the dialog;
     * for 4 both close and negative reject at once; for 5 and 6 both open the dialog; for 1 or 3
     * close rejects or opens the dialog respectively, and the negative button is hidden.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The cast assumes an Integer tag, and any other tag type would throw
            // ClassCastException. Only the three buttons get tags here.
            switch ((Integer) v.getTag()) {
                case 1:
                    TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 82));
                    int currentFlag = getAgreementFlag();
                    if (currentFlag == 2 || currentFlag == 3 || currentFlag == 5 || currentFlag == 6) {
                        showCancelDialog(currentFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Accept path: the shown state is marked before onAgree is called, the same order
                // the dialog's agree button uses.
                case 2:
                    TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 21));
                    LaunchHelper.getInstance(this).markShown();
                    if (LaunchHelper.getInstance(this).callback != null) {
                        LaunchHelper.getInstance(this).callback.onAgree();
                    }
                    finish();
                    break;
                case 3:
                    TextSizeLogger.log(StringDecoder.decode(new byte[]{}, 142));
                    currentFlag = getAgreementFlag();
                    if (currentFlag == 5 || currentFlag == 6) {
                        showCancelDialog(currentFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (v.getId() == R.id.jnr) {
            String url = OrientationHelper.getInstance().getLink(this, flag);
            if (!TextUtils.isEmpty(url)) {
                OrientationHelper.getInstance().openUrl(this, url);
            }
        }
    }

    /**
     * An agreement type of -1 is treated as 6. For example, an unset type shows the negative
     * button, sends close and negative to the dialog, and makes the dialog's negative button
     * reject outright.
     */
    private int getAgreementFlag() {
        int currentFlag = ActivityHost.getInstance().getAgreementType();
        if (currentFlag == -1) {
            return 6;
        } else {
            return currentFlag;
        }
    }

    /**
     * The dialog offers three ways out: agree accepts exactly as the main positive button does,
     * the negative button rejects for types 3 and 6 and otherwise returns to this screen, and the
     * close icon always returns.
     */
    private void showCancelDialog(final int agreementFlag) {
        TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 158));
        cancelDialog =
                createMyDialog(AgreementActivity.this, "", getString(R.string.hnj), getString(R.string.llz), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextSizeLogger.log(StringDecoder.decode(new byte[]{}, 202));
                                // The dialog is cancelled before finish, so it is closed before
                                // the activity goes away.
                                cancelDialog.cancel();
                                LaunchHelper.getInstance(AgreementActivity.this).markShown();
                                if (LaunchHelper.getInstance(AgreementActivity.this).callback != null) {
                                    LaunchHelper.getInstance(AgreementActivity.this).callback.onAgree();
                                }
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextSizeLogger.log(StringDecoder.decode(new byte[]{}, 133));

                                // For example, opened from the close button with type 2, this
                                // returns to the main screen; with type 6 it rejects.
                                if (agreementFlag == 3 || agreementFlag == 6) {
                                    closeDialog();
                                } else {
                                    cancelDialog.cancel();
                                    rootView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextSizeLogger.log(ByteDecoder.decode(new byte[]{}, 240));
                                cancelDialog.cancel();
                                rootView.setVisibility(View.VISIBLE);
                            }
                        });
        // Neither the back key nor an outside touch can dismiss the dialog, so one of its three
        // controls must be used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content is hidden only after the dialog is shown, and only the dialog's return
        // paths make it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

}
