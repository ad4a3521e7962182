/*
 * Looks up one cached record by key and returns it as a CacheRecord, or null when no row matches
 * or the query throws an Exception. call only delegates to queryRecord, so the lookup can be
 * submitted to an executor and read back through a Future. Only the first matching row is read,
 * and every path that leaves with an open cursor closes it first.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import guard.runtime.text.decode.impl.StringDecoder;
import guard.runtime.text.decode.impl.Placeholder;

public class RecordQueryTask implements Callable {
    public final ConfigManager2 dbHelper;
    public final String key;

    public RecordQueryTask(ConfigManager2 dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    // 重写call方法，执行查询操作
    public Object call() throws Exception {
        return queryRecord();
    }

    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        CacheRecord cacheRecord = null;
        Exception queryError = null;
        try {
            try {
                // A null projection returns all columns, so the needed ones are found by name
                // below.
                cursor = this.dbHelper.getDbHelper(this.dbHelper).getWritableDatabase().query(StringDecoder.adData(new byte[0], 215), null, Placeholder.timer(new byte[0], 210), new String[]{this.key}, null, null, null);
                int indexOf = cursor.getColumnIndex(Placeholder.timer(new byte[0], 173));
                int indexOfExtra = cursor.getColumnIndex(Placeholder.timer(new byte[0], 95));
                int indexOfPayload = cursor.getColumnIndex(StringDecoder.adData(new byte[0], 79));
                int indexOfTimestamp = cursor.getColumnIndex(StringDecoder.adData(new byte[0], 118));
                // moveToNext is called once, so extra matching rows are ignored and an empty
                // result leaves cacheRecord null.
                if (cursor.moveToNext()) {
                    cacheRecord = new CacheRecord();
                    cacheRecord.key = cursor.getString(indexOf);
                    String string = cursor.getString(indexOfExtra);
                    // A null or empty extra column leaves extra null instead of failing JSON
                    // parsing; priority is then derived from that possibly null extra.
                    if (!TextUtils.isEmpty(string)) {
                        cacheRecord.extra = new JSONObject(string);
                    }
                    cacheRecord.priority = ConfigManager2.getPriority(cacheRecord.extra);
                    cacheRecord.payload = cursor.getString(indexOfPayload);
                    cacheRecord.timestamp = cursor.getLong(indexOfTimestamp);
                }
            } catch (Exception ex) {
                // The error is kept rather than rethrown, so the cursor can be closed below before
                // null is returned.
                queryError = ex;
            }
            if (queryError != null) {
                Logger2.log(StringDecoder.adData(new byte[0], 152), queryError.getMessage());
            }
        } catch (Throwable t) {
            // 异常未处理时先关闭游标再抛出
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder.adData(new byte[0], 152), Placeholder.timer(new byte[0], 39));
                }
            }
            throw t;
        }

        // On failure, close the cursor if it was opened and report no record.
        if (queryError != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder.adData(new byte[0], 178), StringDecoder.adData(new byte[0], 56));
                }
            }
            return null;
        }

        if (cacheRecord != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder.adData(new byte[0], 42), StringDecoder.adData(new byte[0], 58));
                }
            }
            return cacheRecord;
        }

        // No row matched, so close the cursor and return null, logging if close fails.
        if (cursor == null) {
            return null;
        }

        try {
            cursor.close();

            return null;
        } catch (Exception ex) {
            Logger2.log(Placeholder.timer(new byte[0], 190), Placeholder.timer(new byte[0], 47));
            return null;
        }
    }
}
