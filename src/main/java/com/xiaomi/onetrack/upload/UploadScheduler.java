/*
 * Runs event uploads on a dedicated HandlerThread, owned by a lazily built singleton that also
 * registers mReceiver for one broadcast action. triggerUpload posts a type-0 message delayed by
 * UploadPolicy's interval, and the handler calls EventUploader.upload when it arrives. A
 * MSG_UPLOAD message instead reposts type 0 after one second if the network is connected. Messages
 * run one at a time on the looper, so uploads driven by this handler never overlap.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.impl.ByteDecoder;
import stringguard.runtime.core.codec.impl.PlaceholderHolder;

public class UploadScheduler {
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;
    private UploadHandler mHandler;
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile UploadScheduler sInstance;

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        public void cancelAll() {
            // A null token removes every pending message and callback of this handler.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 86), ByteDecoder.decode(new byte[]{}, 232) + msg.what);
            // MSG_UPLOAD never uploads directly. With no network it is dropped.
            if (msg.what == UploadScheduler.MSG_UPLOAD) {
                boolean networkConnected = NetworkUtil.isNetworkConnected();
                Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 144), ByteDecoder.decode(new byte[]{}, 210) + networkConnected);
                if (networkConnected) {
                    scheduleDelayed(0, 1000L);
                    return;
                }
                return;
            }
            // Any code other than MSG_UPLOAD, including 0, uploads here on the handler thread, off
            // the caller's thread.
            EventUploader.upload();
        }

        public void schedule(int type) {
            // A pending message of the same type is left alone, so repeated triggers never push it
            // later. For example, two triggerUpload calls within one interval give one upload.
            if (!hasMessages(type)) {
                long interval = UploadPolicy.getInterval(type);
                Logger2.log(ByteDecoder.decode(new byte[]{}, 109), PlaceholderHolder.decodeString(new byte[]{}, 109) + type + PlaceholderHolder.decodeString(new byte[]{}, 248) + interval);
                scheduleDelayed(type, interval);
                return;
            }
            Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 55), PlaceholderHolder.decodeString(new byte[]{}, 116) + type);
        }

        private void scheduleDelayed(int type, long delay) {
            // Clearing first keeps at most one queued message per type.
            removeMessages(type);
            Logger2.log(ByteDecoder.decode(new byte[]{}, 70), ByteDecoder.decode(new byte[]{}, 74) + type + PlaceholderHolder.decodeString(new byte[]{}, 113) + delay);
            sendEmptyMessageDelayed(type, delay);
        }
    }

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(ByteDecoder.decode(new byte[]{}, 225));
        thread.start();
        this.mHandler = new UploadHandler(thread.getLooper());
        // mReceiver is already set here, because instance field initializers run before the
        // constructor body even though it is declared last.
        registerNetworkReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.mHandler;
    }

    public static UploadScheduler getInstance() {
        if (sInstance == null) {
            synchronized (UploadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new UploadScheduler();
                }
            }
        }
        return sInstance;
    }

    public void triggerUpload() {
        this.mHandler.schedule(0);
    }

    private void registerNetworkReceiver(Context context) {
        // A null context skips registration, and a registration failure is only logged.
        if (context != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(PlaceholderHolder.decodeString(new byte[]{}, 123));
                context.registerReceiver(this.mReceiver, intentFilter);
            } catch (Exception e) {
                Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 102), ByteDecoder.decode(new byte[]{}, 225) + e);
            }
        }
    }

    private BroadcastReceiver mReceiver = new NetworkReceiver(this);
}
