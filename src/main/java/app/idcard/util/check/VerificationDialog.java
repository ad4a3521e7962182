package app.idcard.util.check;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.yh.mnnxj.mi.R;

/**
 * The verification notice: a dialog with its title, message and close button that stays for a
 * number of seconds. Closing it early brings it back (DismissClickListener, DelayedToastTask).
 */
public class VerificationDialog {
    private Dialog dialog;
    private CountDownTimer timer;

    public static Dialog onSlotReady(VerificationDialog verificationDialog) {
        return verificationDialog.dialog;
    }

    public static CountDownTimer inflateTemplate(VerificationDialog verificationDialog) {
        return verificationDialog.timer;
    }

    /** Shows the notice for the given seconds. */
    public static void onAdUnavailable(final VerificationDialog verificationDialog, Context context, String title, String message, int seconds) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(R.string.screen_close, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DismissClickListener(verificationDialog, context, message));
        verificationDialog.dialog = dialog;
        verificationDialog.timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                verificationDialog.dialog.dismiss();
            }
        }.start();
    }
}
