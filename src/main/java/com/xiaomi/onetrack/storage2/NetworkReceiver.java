package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a network change, re-arms the upload messages on the upload handler. */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler handler;

    public NetworkReceiver(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.post(new RetryTask(this));
    }
}
