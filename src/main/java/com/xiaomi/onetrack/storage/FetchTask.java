package com.xiaomi.onetrack.storage;

/** Fetches one event's cloud config, or without a key the global config when it is due. */
public class FetchTask implements Runnable {
    public final String key;

    public FetchTask() {
        this(null);
    }

    public FetchTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        if (key == null) {
            RemoteConfigManager.refreshIfNeeded();
        } else {
            CloudConfig.requestConfig(key);
        }
    }
}
