/*
 * Runnable that deletes rows through the helper's writable database, binding key as the only
 * selection argument.
 */
package com.xiaomi.onetrack.config;

import guard.runtime.text.decode.impl.StringDecoder;
import guard.runtime.text.decode.impl.Placeholder;

public class RecordDeleteTask implements Runnable {
    public final ConfigManager2 dbHelper;
    public final String key;

    public RecordDeleteTask(ConfigManager2 dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    // 重写run方法，具体的删除操作
    @Override
    public void run() {
        try {
            this.dbHelper.getDbHelper(this.dbHelper).getWritableDatabase().delete(StringDecoder.adData(new byte[0], 124), Placeholder.timer(new byte[0], 38), new String[]{this.key});
        } catch (Exception ex) {
            // Any failure, including failing to open the database, is printed and swallowed, so
            // run never throws.
            ex.printStackTrace();
        }
    }
}
