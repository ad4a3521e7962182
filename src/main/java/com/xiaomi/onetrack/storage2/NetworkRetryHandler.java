/*
 * Drives event upload scheduling on a Looper thread. scheduleMessage queues one message per upload
 * type, and handleMessage flushes that type through UploadManager when UploadPolicy allows it. A
 * failed flush starts a single retry message whose delay doubles on each further failure. The
 * retry state (retryInterval and the pending retry message) is shared by every type, so new
 * scheduleMessage calls are dropped while a retry is queued. The constructor also registers a
 * NetworkReceiver whose callbacks run on this handler's looper.
 */
package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

import stringcipher.runtime.internal.codec.decoder.ByteDecoder;
import stringcipher.runtime.internal.codec.decoder.PlaceholderHolder;

public class NetworkRetryHandler extends Handler {
    private static final String TAG = null;
    private static final int INITIAL_DELAY = 5000;
    private static final int LONG_DELAY = 15000;
    private static final int MAX_DELAY = 20 * 60 * 1000;
    /**
     * Message code reserved for retries; upload types used as message codes must differ from it,
     * because handleMessage gives this value its own path.
     */
    private final int retryMessage = 1000;
    private final int initialRetryInterval = 10000;
    private final int maxRetryInterval = MAX_DELAY;
    //重试间隔
    private int retryInterval = initialRetryInterval;
    private AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Registered in the constructor with this handler as scheduler, and holds a reference back to
     * this handler.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Static accessor that lets other classes read or change the registration flag of the given
     * handler.
     */
    public static AtomicBoolean getRegistered(NetworkRetryHandler retryHandler) {
        return retryHandler.registered;
    }

    /**
     * 采用递增时间重试上传
     */
    private void scheduleRetry() {
        // A retry always flushes type 2. On failure the delay doubles up to 20 minutes, as 10s,
        // 20s, 40s ... 640s, then 1280s capped to 1200s; on success it resets to 10s.
        if (!UploadManager.getInstance().flushPending(2)) {
            // Clearing first keeps at most one retry queued.
            removeMessages(retryMessage);
            retryInterval *= 2;
            if(retryInterval > maxRetryInterval) {
                retryInterval = maxRetryInterval;
            }
            Logger2.d(ByteDecoder.decode(new byte[]{}, 56), PlaceholderHolder.decodeString(new byte[]{}, 53) + retryInterval);
            sendEmptyMessageDelayed(retryMessage, retryInterval);
        } else {
            retryInterval = initialRetryInterval;
            Logger2.d(ByteDecoder.decode(new byte[]{}, 254), PlaceholderHolder.decodeString(new byte[]{}, 69));
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Unless upload is allowed, the network check passes and getEnabled is false, the message
        // is only logged and dropped; it is not rescheduled here.
        if (UploadPolicy.canUpload() && UploadPolicy.checkNetwork() && !UploadPolicy.getEnabled()) {
            int what = message.what;
            if (what == retryMessage) {
                scheduleRetry();
            } else {
                boolean result = UploadManager.getInstance().flushPending(what);
                Logger2.d(ByteDecoder.decode(new byte[]{}, 119), PlaceholderHolder.decodeString(new byte[]{}, 129) + result + PlaceholderHolder.decodeString(new byte[]{}, 127) + what);
                if (!result) {
                    Logger2.d(ByteDecoder.decode(new byte[]{}, 201), ByteDecoder.decode(new byte[]{}, 71));
                    // Only the first failure arms the retry, and later failures while it is
                    // pending leave its timing unchanged.
                    if (!hasMessages(retryMessage)) {
                        sendEmptyMessageDelayed(retryMessage, retryInterval);
                        Logger2.d(PlaceholderHolder.decodeString(new byte[]{}, 244), PlaceholderHolder.decodeString(new byte[]{}, 37) + retryInterval);
                    }
                }
            }
        } else {
            Logger2.d(PlaceholderHolder.decodeString(new byte[]{}, 217), ByteDecoder.decode(new byte[]{}, 222) + UploadPolicy.canUpload() + ByteDecoder.decode(new byte[]{}, 44) + UploadPolicy.checkNetwork() + ByteDecoder.decode(new byte[]{}, 82) + UploadPolicy.getEnabled());
        }
    }

    /**
     * 调度上传任务；存在重试任务时忽略
     * @param msgType 上传任务类型
     * @param isCriticalEvent 为True时立即发送，否则按该类型的间隔延时发送
     */
    public void scheduleMessage(int msgType, boolean isCriticalEvent) {
        // A pending retry suppresses new scheduling of every type.
        if (hasMessages(retryMessage)) {
            Logger2.d(ByteDecoder.decode(new byte[]{}, 139), PlaceholderHolder.decodeString(new byte[]{}, 65) + msgType);
        } else {
            // For a critical event the pending message of this type is removed, so it is re-sent
            // with zero delay instead of waiting for the old one.
            if(isCriticalEvent) {
                //关键任务，唯一保留的是立即执行
                removeMessages(msgType);
            }
            // For a non-critical event an already pending message is kept, so repeated calls don't
            // push its time back.
            if (!hasMessages(msgType)) {
                long taskTriggerTimeMillis = isCriticalEvent ? 0L : UploadPolicy.getInterval(msgType);
                Logger2.d(ByteDecoder.decode(new byte[]{}, 40), PlaceholderHolder.decodeString(new byte[]{}, 72) + msgType + ByteDecoder.decode(new byte[]{}, 252) + taskTriggerTimeMillis);
                scheduleMessageDelayed(msgType, taskTriggerTimeMillis);
            }
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ByteDecoder.decode(new byte[]{}, 14));
            // Passing this handler as scheduler makes the receiver run on this handler's looper; a
            // failure to register is only logged.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.d(PlaceholderHolder.decodeString(new byte[]{}, 231), PlaceholderHolder.decodeString(new byte[]{}, 156) + e);
        }
    }

    /**
     * Replaces any pending message of the type, so only one stays queued.
     */
    private void scheduleMessageDelayed(int msgType, long delayTIme) {
        removeMessages(msgType);
        Logger2.d(PlaceholderHolder.decodeString(new byte[]{}, 200), PlaceholderHolder.decodeString(new byte[]{}, 130) + msgType + ByteDecoder.decode(new byte[]{}, 170) + delayTIme);
        sendEmptyMessageDelayed(msgType, delayTIme);
    }

    /**
     * Runs RunInBackgroundTask for this handler on the shared thread pool, off the looper thread.
     */
    public void runInBackground() {
        ThreadPool.execute(new RunInBackgroundTask(this));
    }
}
