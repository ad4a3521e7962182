/*
 * Deletes event rows older than a cutoff seven days back, as a Runnable. The work holds the lock
 * of the database's helper object, so it is serialized with any other code that synchronizes on
 * the same helper. A query checks for matching rows first, and the delete runs only if that query
 * found any. Failures are logged rather than thrown, and the finally block closes the cursor
 * whenever one was opened.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.LogUtil;

import java.util.Calendar;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase database;

    public ExpiredRecordCleaner(EventDatabase eventDatabase) {
        this.database = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getDbHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getDbHelper(this.database).getWritableDatabase();
                // Cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The default Calendar is lenient, so a day before the start of the year rolls
                // back into the previous year. For example, on day 3 the field becomes -4, which a
                // Gregorian calendar resolves to 27 December of the prior year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = ByteDecoder.decode(new byte[]{}, 201);
                // The cutoff is passed as a bound argument, written as its decimal millisecond
                // value.
                String[] selectionArgs = {Long.toString(timeInMillis)};
                String table = ByteDecoder.decode(new byte[]{}, 172);
                cursor = writableDatabase.query(table, new String[0], selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 6));
                // An empty result skips the delete. The delete is filtered by the same selection
                // and arguments as the query.
                if (cursor.getCount() != 0) {
                    String deleteTable = StringDecoder.decode(new byte[]{}, 10);
                    int deleted = writableDatabase.delete(deleteTable, selection, selectionArgs);
                    LogUtil.log(ByteDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 12) + deleted);
                }
                // The remaining row count is only queried and logged in debug mode.
                if (LogUtil.debugMode) {
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 130), ByteDecoder.decode(new byte[]{}, 147) + this.database.getCount());
                }
            } catch (Exception e) {
                // Any exception ends this pass with a log entry, and nothing is retried here.
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 11), ByteDecoder.decode(new byte[]{}, 179) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
