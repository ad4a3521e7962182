/*
 * Drives upload retries on this handler's looper: reason codes are posted as delayed messages
 * whose what is the reason, and handleMessage uploads for that reason when the upload policy
 * allows it. A failed upload queues one MSG_RETRY, and each MSG_RETRY retries reason 2 with a
 * doubling delay until it succeeds, which resets the delay. requestRetry adds new requests but
 * does nothing while a retry is queued. A network broadcast receiver bound to this handler is
 * registered at construction.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringcodec.runtime.text.decode.impl.StringDecoder;
import stringcodec.runtime.text.decode.impl.TextDecoder;

public class RetryScheduler extends Handler {
    private static final String TAG = null;

    private static final int CHECK_DELAY_MS = 15 * 1000;
    private static final int INITIAL_DELAY_MS = 5 * 1000;
    private static final int LONG_DELAY_MS = 20 * 60 * 1000;

    private final int MSG_RETRY = 1000;
    private final int BASE_DELAY_MS = 10 * 1000;
    private final int MAX_DELAY_MS = 20 * 60 * 1000;

    /**
     * Backoff delay shared by the failure path of handleMessage and scheduleRetry; it starts at
     * ten seconds and is reset only after a successful retry.
     */
    private int delayMs = BASE_DELAY_MS;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Field initializers run after super(looper) and before the constructor body, so this is set
     * when registerNetworkReceiver uses it.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    public RetryScheduler(Looper looper) {
        super(looper);
        registerNetworkReceiver(AppContext.getContext());
    }

    /**
     * Returns the field itself, so changes made through the result are seen by this scheduler.
     */
    public static AtomicBoolean getInitialized(RetryScheduler scheduler) {
        return scheduler.initialized;
    }

    public void start() {
        TaskExecutor.execute(new StartRetryTask(this));
    }

    private void scheduleRetry() {
        // Retries with reason 2; on failure any queued retry is removed first so only one stays
        // pending.
        if (!UploadManager.getInstance().upload(2)) {
            removeMessages(MSG_RETRY);
            // Exponential backoff, capped at the long delay
            delayMs = delayMs * 2;
            // Example: from 10 s the delays run 20, 40, 80, 160, 320, 640 s, then 1280 s is capped
            // to 1200 s and stays there.
            if (delayMs > LONG_DELAY_MS) {
                delayMs = LONG_DELAY_MS;
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 82), TextDecoder.decode(new byte[]{}, 231) + delayMs);
            sendEmptyMessageDelayed(MSG_RETRY, delayMs);
        } else {
            // Success restores the base delay, so the next failure series starts again at 20 s.
            delayMs = BASE_DELAY_MS;
            Logger2.log(StringDecoder.decode(new byte[]{}, 159), TextDecoder.decode(new byte[]{}, 107));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If any of the three checks fails, the message is only logged and dropped; nothing is
        // rescheduled.
        if (UploadPolicy.canUpload() && UploadPolicy.isSyncAllowed() && !UploadPolicy.isEnabled()) {
            if (msg.what == MSG_RETRY) {
                scheduleRetry();
                return;
            }
            boolean success = UploadManager.getInstance().upload(msg.what);
            Logger2.log(TextDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 207) + success + StringDecoder.decode(new byte[]{}, 197) + msg.what);
            if (!success) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 146));
                // A queued retry is kept as is, so repeated failures don't push its timer back;
                // the current backoff is used without doubling.
                if (!hasMessages(MSG_RETRY)) {
                    sendEmptyMessageDelayed(MSG_RETRY, delayMs);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 161) + delayMs);
                }
            }
        } else {
            Logger2.log(TextDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 24) + UploadPolicy.canUpload() + StringDecoder.decode(new byte[]{}, 205) + UploadPolicy.isSyncAllowed() + StringDecoder.decode(new byte[]{}, 149) + UploadPolicy.isEnabled());
        }
    }

    public void requestRetry(int reasonCode, boolean reset) {
        // While a retry is queued, new requests are ignored because the retry path will upload.
        if (hasMessages(MSG_RETRY)) {
            Logger2.log(TextDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 81) + reasonCode);
            return;
        }
        // Reset drops the queued request so it fires at once with delay 0 instead of waiting out
        // its policy timeout.
        if (reset) {
            removeMessages(reasonCode);
        }
        if (!hasMessages(reasonCode)) {
            long timeout = reset ? 0 : UploadPolicy.getTimeout(reasonCode);
            Logger2.log(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 21) + reasonCode + StringDecoder.decode(new byte[]{}, 231) + timeout);
            sendDelayedMessage(reasonCode, timeout);
        }
    }

    private void sendDelayedMessage(int what, long delayMillis) {
        removeMessages(what);
        Logger2.log(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 25) + what + StringDecoder.decode(new byte[]{}, 81) + delayMillis);
        sendEmptyMessageDelayed(what, delayMillis);
    }

    private void registerNetworkReceiver(final Context context) {
        if (context == null) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TextDecoder.decode(new byte[]{}, 140));
            // Passing this handler makes onReceive run on its looper, the same thread as
            // handleMessage; the null permission means any sender may deliver.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(TextDecoder.decode(new byte[]{}, 206), TextDecoder.decode(new byte[]{}, 147) + e);
        }
    }
}
