/*
 * Runs a second after a dismiss click and hands the listener's dialog, context and message to
 * VerificationDialog.onAdUnavailable.
 */
package app.idcard.util.check;

import app.ui.toast.helper.DurationFormat;
import app.shared.text.codec.strings.StringDecoder;

public class DelayedToastTask implements Runnable {
    public final DismissClickListener listener;

    public DelayedToastTask(DismissClickListener dismissClickListener) {
        this.listener = dismissClickListener;
    }

    @Override
    public void run() {
        DismissClickListener clickListener = this.listener;
        // The text argument embeds formatDuration(120), which yields 0 hours, 2 minutes and 0
        // seconds, so it matches the 120 passed as the last argument.
        VerificationDialog.onAdUnavailable(clickListener.dialog, clickListener.context, StringDecoder.decode(new byte[]{}, 128) + DurationFormat.formatDuration(120) + StringDecoder.decode(new byte[]{}, 3), this.listener.message, 120);
    }
}
