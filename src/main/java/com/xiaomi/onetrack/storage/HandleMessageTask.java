package com.xiaomi.onetrack.storage;

import java.util.Collections;

/** Requests the config of a key whose server version is newer, and clears its pending mark. */
public class HandleMessageTask implements Runnable {
    public final CloudConfig.ConfigHandler handler;
    public final String key;

    public HandleMessageTask(CloudConfig.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfig.requestConfigs(Collections.singletonList(key));
        CloudConfig.getStatusMap().remove(key);
    }
}
