/*
 * Runnable for a network change: it starts the receiver's scheduler, then, only when a network is
 * connected, queues an upload message for each reason 0, 1 and 2 after that reason's policy
 * timeout.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;

import stringcodec.runtime.text.decode.impl.StringDecoder;
import stringcodec.runtime.text.decode.impl.TextDecoder;

public class ScheduleTask implements Runnable {

    public final NetworkChangeReceiver receiver;

    public ScheduleTask(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.scheduler.start();
        try {
            boolean hasNetwork = NetworkUtils.isNetworkConnected();
            Logger2.log(StringDecoder.decode(new byte[]{-64, -80, -36, -77, -46, -74, -30, -117, -26, -125, -15}, 149), StringDecoder.decode(new byte[]{}, 158) + hasNetwork);
            // Without a network nothing is queued here.
            if (!hasNetwork) return;
            int[] reasons = new int[]{0, 1, 2};
            for (int reason : reasons) {
                int delay = UploadPolicy.getTimeout(reason);
                // A reason already queued keeps its timer, unlike sendDelayedMessage, which
                // replaces it.
                if (!receiver.scheduler.hasMessages(reason)) {
                    receiver.scheduler.sendEmptyMessageDelayed(reason, delay);
                }
            }
        } catch (Exception e) {
            // Any failure while checking the network or queuing is logged and the run ends.
            Logger2.log(TextDecoder.decode(new byte[]{}, 64), TextDecoder.decode(new byte[]{}, 113) + e);
        }
    }
}
