/*
 * Closes the two windows that VerificationDialog exposes for a dialog, then schedules a
 * DelayedToastTask. That task reads this listener's final dialog, context and message, so they
 * must stay fixed once it is constructed.
 */
package app.idcard.util.check;

import android.content.Context;
import android.view.View;

import app.idcard.base.common.tools.LogUtil;
import app.idcard.base.common.tools.MainThread;
import app.shared.text.codec.strings.ExtraStrings;
import app.shared.text.codec.strings.StringDecoder;

public class DismissClickListener implements View.OnClickListener {
    public final VerificationDialog dialog;
    public final Context context;
    public final String message;

    public DismissClickListener(VerificationDialog verificationDialog, Context context, String str) {
        this.dialog = verificationDialog;
        this.context = context;
        this.message = str;
    }

    @Override
    public void onClick(View view) {
        LogUtil.log(StringDecoder.decode(new byte[]{}, 31), ExtraStrings.decode(new byte[]{}, 197));
        // Each getter is null-checked before use, so a click that comes before either window
        // exists only skips that close step instead of throwing.
        if (VerificationDialog.onSlotReady(this.dialog) != null) {
            VerificationDialog.onSlotReady(this.dialog).dismiss();
        }
        if (VerificationDialog.inflateTemplate(this.dialog) != null) {
            VerificationDialog.inflateTemplate(this.dialog).cancel();
        }
        // The follow-up is posted with a 1000 ms delay, so it runs after this click handler has
        // returned.
        MainThread.postDelayed(new DelayedToastTask(this), 1000L);
    }
}
