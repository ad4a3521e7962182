package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.storage.RemoteConfigManager;

/** Once the network is first seen, refreshes the global config (upload intervals) when it is due. */
public class RunInBackgroundTask implements Runnable {
    public final NetworkRetryHandler handler;

    public RunInBackgroundTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!NetworkRetryHandler.getRegistered(handler).getAndSet(true)) {
            RemoteConfigManager.refreshIfNeeded();
        }
    }
}
