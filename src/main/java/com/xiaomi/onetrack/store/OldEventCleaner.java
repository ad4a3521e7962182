/*
 * Deletes stored event rows older than a cutoff set to midnight seven days ago. The work runs
 * inside a lock on the helper returned by EventDatabase.getHelper(store), so it cannot overlap
 * other code that locks the same helper. It first queries with the cutoff and deletes only when
 * that query finds rows. It then logs the remaining event count when debug logging is on. Any
 * exception is logged as a warning, and the cursor is closed in the finally block.
 */
package com.xiaomi.onetrack.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import stringprotect.runtime.core.decode.impl.StringDecoder;
import stringprotect.runtime.core.decode.impl.TextDecoder;

public class OldEventCleaner implements Runnable {
    public final EventDatabase store;

    public OldEventCleaner(EventDatabase event) {
        this.store = event;
    }

    @Override
    public void run() {
        // This monitor is the only thing that serializes this cleanup against other users of the
        // same helper, so keep the whole query-and-delete sequence inside it.
        synchronized (EventDatabase.getHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventDatabase.getHelper(store).getWritableDatabase();
                // Cutoff: seven days ago at 00:00:00
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls back into the
                // previous year; for example, day 3 minus 7 lands in late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // Only hours, minutes and seconds are zeroed, so the cutoff keeps the current
                // millisecond fraction.
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();
                String whereClause = StringDecoder.decode(new byte[]{}, 34);
                // The cutoff is bound as a decimal millisecond string and shared by both the query
                // and the delete, so both see the same row set.
                String[] selectionArgs = new String[]{Long.toString(time)};
                cursor = database.query(TextDecoder.decode(new byte[]{}, 161), new String[]{}, whereClause, selectionArgs, null, null, TextDecoder.decode(new byte[]{}, 197));
                if (cursor.getCount() != 0) {
                    int deleteCount = database.delete(TextDecoder.decode(new byte[]{}, 110), whereClause, selectionArgs);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 73) + deleteCount);
                }
                // The guard avoids the getEventCount call entirely when debug output is off.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 65), TextDecoder.decode(new byte[]{}, 178) + store.getEventCount());
                }
            } catch (Exception e) {
                // Failures, including failure to open the writable database, are swallowed here,
                // so run() never throws to the handler that runs it.
                Logger2.warn(TextDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 104) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
