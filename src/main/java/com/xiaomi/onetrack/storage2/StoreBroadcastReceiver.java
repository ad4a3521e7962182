package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.ThreadPool;

/** Receives the store's two upload actions and handles them off the main thread. */
public class StoreBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadPool.execute(new IntentActionTask(this, intent));
    }
}
