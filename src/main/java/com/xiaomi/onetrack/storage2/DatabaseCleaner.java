/*
 * Deletes events older than a cutoff from the store's database, then switches the upload policy on
 * or off from how many events remain. The cutoff is midnight, seven days before now. The work runs
 * under the store helper's monitor. Rows are read first and deleted only if any match. The total
 * is then read from the singleton store and passed to UploadPolicy. Errors are logged and
 * swallowed, and the cursor is closed in every case.
 */
package com.xiaomi.onetrack.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import stringguard.runtime.core.text.decoding.ByteDecoder;
import stringguard.runtime.core.text.decoding.StringDecoder;

public class DatabaseCleaner implements Runnable {
    public final EventStore store;

    public DatabaseCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Holding this monitor for the whole cleanup keeps any other code that synchronizes on the
        // same helper object out while rows are deleted and counted.
        synchronized (EventStore.getHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(this.store).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // 获取7天前的时间戳
                calendar.set(Calendar.DAY_OF_YEAR,
                        calendar.get(Calendar.DAY_OF_YEAR) - 7);
                // Calendar is lenient by default, so a day-of-year below 1 rolls into the previous
                // year. For example, 14:30 on day 10 becomes 00:00:00 on day 3, and day 3 becomes
                // day -4, which lands in late December of the year before.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long millis = calendar.getTimeInMillis();
                String whereClause =
                        StringDecoder.decode(new byte[]{}, 168);
                String[] whereArgs = {Long.toString(millis)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 187),
                        new String[]{}, whereClause, whereArgs, null, null,
                        ByteDecoder.decode(new byte[]{}, 67));
                // The delete uses the same clause and arguments as the query, so it is issued only
                // when at least one matching row was found.
                if (cursor.getCount() != 0) {
                    int rows = db.delete(
                            StringDecoder.decode(new byte[]{}, 77),
                            whereClause, whereArgs);
                    Logger2.info(
                            ByteDecoder.decode(new byte[]{},
                                    128),
                            ByteDecoder.decode(new byte[]{},
                                    100) + rows);
                }
                // The count comes from EventStore.getInstance(), not from the store held in the
                // field.
                long count = EventStore.getInstance().getCount();
                // Uploading is enabled only when the store is empty after cleanup; any remaining
                // row disables it.
                UploadPolicy.setEnabled(count == 0);
                Logger2.info(
                        StringDecoder.decode(new byte[]{}, 231),
                        StringDecoder.decode(new byte[]{}, 34) + count);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{},
                        169),
                        StringDecoder.decode(new byte[]{},
                                124) + e);
            } finally {
                // The cursor is still null if getting the database or running the query threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
