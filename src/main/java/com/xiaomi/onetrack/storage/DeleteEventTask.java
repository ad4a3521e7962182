/*
 * Deletes rows from a table in the database opened through ConfigManager's helper, binding eventId
 * as the only argument of the where clause.
 */
package com.xiaomi.onetrack.storage;

import android.database.sqlite.SQLiteDatabase;

import guard.runtime.strings.codec.impl.ByteDecoder;

/**
 * 从数据库中删除匹配记录的任务
 */
public class DeleteEventTask implements Runnable {

    public final ConfigManager manager;
    public final String eventId; // 删除条件的参数

    public DeleteEventTask(ConfigManager manager, String eventId) {
        this.manager = manager;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(manager).getWritableDatabase();
            String whereClause = ByteDecoder.decode(new byte[]{}, 8);
            db.delete(ByteDecoder.decode(new byte[]{}, 84), whereClause, new String[]{eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
