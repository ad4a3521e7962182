/*
 * Runnable holding a NetworkReceiver. On run it starts the handler's background task and, if the
 * network is connected, queues a delayed upload message for types 0, 1 and 2.
 */
package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;

import stringcipher.runtime.internal.codec.decoder.ByteDecoder;
import stringcipher.runtime.internal.codec.decoder.PlaceholderHolder;

public class RetryTask implements Runnable {
    public final NetworkReceiver owner;

    public RetryTask(NetworkReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.runInBackground();
        try {
            boolean isNetworkConnected = NetworkUtil.isNetworkConnected();
            Logger2.d(ByteDecoder.decode(new byte[]{-101, -21, -121, -24, -119, -19, -71, -48, -67, -40, -86}, 206), ByteDecoder.decode(new byte[]{}, 125) + isNetworkConnected);
            if (isNetworkConnected) {
                // Each type is queued with its policy interval only when none is pending, so an
                // earlier schedule isn't pushed back; any exception is caught and logged.
                for (int type : new int[]{0, 1, 2}) {
                    int retryInterval = UploadPolicy.getInterval(type);
                    if (!owner.handler.hasMessages(type)) {
                        owner.handler.sendEmptyMessageDelayed(type, retryInterval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.d(PlaceholderHolder.decodeString(new byte[]{}, 241), PlaceholderHolder.decodeString(new byte[]{}, 191) + e);
        }
    }
}
