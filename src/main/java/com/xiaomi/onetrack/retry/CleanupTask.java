/*
 * Removes stored events older than a cutoff about a week back, then sets the upload policy from
 * the remaining event count. The whole run holds the lock of the helper from
 * EventDatabase.helperOf, so it cannot overlap other code that locks the same helper. Any
 * exception is logged and not rethrown. The cursor is closed in the finally block on every path.
 */
package com.xiaomi.onetrack.retry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringResolver;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

public class CleanupTask implements Runnable {
    public final EventDatabase dbHelper;

    public CleanupTask(EventDatabase dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.helperOf(dbHelper)) {
            Cursor cursor = null;

            try {
                SQLiteDatabase database = EventDatabase.helperOf(dbHelper).getWritableDatabase();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // cutoff: start of the day seven days ago, in milliseconds
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                // Only hour, minute and second are zeroed; milliseconds keep their current value.
                // At 15:42:10.250 on day 100, the cutoff becomes day 93 at 00:00:00.250. On day 3,
                // the day becomes -4, and a lenient Calendar moves it back into late December of
                // the year before.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                long timestampMillis = calendar.getTimeInMillis();
                String selection = StringResolver.decode(new byte[]{}, 219);
                // The cutoff is bound as a decimal string argument, and the same selection and
                // argument are used by both the query and the delete.
                String[] selectionArgs = new String[]{Long.toString(timestampMillis)};

                cursor = database.query(StringDecoder.decode(new byte[]{}, 180),
                        new String[]{}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 40));
                // An empty query result skips the delete entirely.
                if (cursor.getCount() != 0) {
                    int deletedCount = database.delete(StringResolver.decode(new byte[]{}, 113), selection, selectionArgs);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 14) + deletedCount);
                }

                // The count comes from the EventDatabase singleton and is read after any delete.
                // UploadPolicy.setEnabled receives true only when the count is zero.
                long count = EventDatabase.getInstance().getCount();
                UploadPolicy.setEnabled(count == 0);
                Logger.debug(StringResolver.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 200) + count);
            } catch (Exception e) {
                // If the query, delete or count throws, the exception is logged here and
                // setEnabled is never reached, so the policy keeps its earlier value.
                Logger.warn(StringResolver.decode(new byte[]{}, 100), StringResolver.decode(new byte[]{}, 56) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
