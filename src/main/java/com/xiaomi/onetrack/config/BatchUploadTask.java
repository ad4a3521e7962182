/*
 * Runnable that passes the held item list, together with the ConfigManager2 it was built with, to
 * ConfigManager2.saveEntriesOf, so the save runs on whatever thread executes it.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import guard.runtime.text.decode.impl.StringDecoder;
import guard.runtime.text.decode.impl.Placeholder;

public class BatchUploadTask implements Runnable {
    public final ConfigManager2 dbHelper;
    public final ArrayList items;

    public BatchUploadTask(ConfigManager2 dbHelper, ArrayList items) {
        this.dbHelper = dbHelper;
        this.items = items;
    }

    @Override
    public void run() {
        // The item list is logged only when debug logging is on.
        if (Logger2.DEBUG) {
            Logger2.log(StringDecoder.adData(new byte[0], 54), Placeholder.timer(new byte[0], 190) + this.items);
        }
        ConfigManager2.saveEntriesOf(this.dbHelper, this.items);
    }
}
