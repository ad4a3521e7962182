/*
 * Keeps tracking events in a local SQLite table behind one shared instance, which the constructor
 * starts with a background cleanup. Events are written through insert or submit, the second
 * posting a SubmitTask to BackgroundHandler. queryEvents reads back batches of rows that isExpired
 * reports as due. markUploaded, deleteByIds and deleteOldEvents then update or remove rows. Every
 * reading or writing method except getEventCount and clearAll locks on the helper object, so calls
 * from different threads run one at a time.
 */
package com.xiaomi.onetrack.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.param.EventData;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.upload.QueryResult;
import com.xiaomi.onetrack.store.thread.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringcrypt.runtime.support.decoder.impl.StringDecoder;
import stringcrypt.runtime.support.decoder.impl.Placeholder;

public class EventDatabase {
    private static final String logTag = null;
    private static final String debugTag = null;
    private static final int MAX_BATCH_SIZE = 100;

    private static final int EXPIRE_SECONDS = 5 * 60;
    private static final int MAX_RETRY_COUNT = 4;
    private static final int MAX_CACHE_BYTES = 200 * 1024; //200KB
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Also serves as the monitor for every synchronized block below, so all database work in this
     * class is serialized on this one object.
     */
    private final DatabaseHelper dbHelper;
    private static EventDatabase instance;


    /**
     * Private so construction goes only through init. Because init builds at most one instance,
     * the cleanup scheduled here is posted once per instance.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Static entry point that delegates to the private insert2 of the given instance.
     */
    public static long insert(EventDatabase database, EventRecord event) {
        return database.insert2(event);
    }

    /**
     * Returns immediately; the write happens later on the background handler. A failure to post is
     * logged and swallowed, so the caller gets no signal.
     */
    public void submit(EventData data){
        try {
            BackgroundHandler.post(new SubmitTask(this,data));


        }catch (Throwable ex){
            Logger2.info(StringDecoder.decode(new byte[]{}, 227),
                StringDecoder.decode(new byte[]{}, 18)+ex.getMessage());
        }


    }
    /**
     * Inserts one row under the helper lock and returns the new row id, or -1 when the event is
     * invalid or anything throws.
     */
    private long insert2(EventRecord event) {
        long id = -1;
        synchronized (dbHelper) {
            try {
                // Checked before opening the database, so an invalid event never touches storage.
                if (!event.isValid()) {
                    Logger2.debug(Placeholder.decode(new byte[]{}, 224), Placeholder.decode(new byte[]{}, 30) + event.getSessionId());
                    return id;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 149), event.getAppId());
                values.put(Placeholder.decode(new byte[]{}, 249), event.getAppKey());
                values.put(Placeholder.decode(new byte[]{}, 191), event.getSessionId());
                values.put(Placeholder.decode(new byte[]{}, 60), event.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, 71), event.getName());
                // SQLiteDatabase.insert itself returns -1 on a constraint or write error, so -1
                // can come from here as well as from the catch below.
                id = db.insert(StringDecoder.decode(new byte[]{}, 84), null, values);
                Logger2.info(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 45)+id);
                // The row count costs an extra query, so it is only taken when debug logging is
                // on.
                if (Logger2.debugEnabled) {
                    long count = getEventCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 165)+ count);
                }
            }catch (Throwable ex){
                Logger2.info(Placeholder.decode(new byte[]{}, 168),
                        StringDecoder.decode(new byte[]{}, 103)+ex.getMessage());
                return -1;
            }
        }
        return id;
    }
    /**
     * Scans the table in the query's sort order and collects up to MAX_BATCH_SIZE due rows into
     * EventRecord objects carrying name, type, timestamp and status. It returns null when the
     * query fails.
     */
    public QueryResult queryEvents() {
        synchronized (dbHelper) {
            ArrayList<EventRecord> events = new ArrayList<>();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();//获取数据库连接
                cursor = db.query(
                    StringDecoder.decode(new byte[]{}, 104), null, null, null, null, null,
                    Placeholder.decode(new byte[]{}, 255));
                int typeColumn = cursor.getColumnIndex(Placeholder.decode(new byte[]{}, 210));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 207));
                cursor.getColumnIndex(Placeholder.decode(new byte[]{}, 79));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 142));
                int timestampColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 254));
                int nameColumn = cursor.getColumnIndex(Placeholder.decode(new byte[]{}, 237));
                int statusColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 77));
                // Counts collected events, not retries; it is passed to QueryResult as its first
                // argument and always equals events.size().
                int retryCount = 0;
                // Read once so every row in the batch is judged against the same moment.
                long now = System.currentTimeMillis();

                while (cursor.moveToNext()) {
                    int status = cursor.getInt(statusColumn);
                    long timestamp = cursor.getLong(timestampColumn);

                    boolean isExpire = isExpired(now, timestamp, status);//是否过期
                    // Rows that are not yet due are skipped and do not count toward the batch
                    // limit.
                    if (!isExpire) {
                        continue;
                    }
                    int type = cursor.getInt(typeColumn);

                    String name = cursor.getString(nameColumn);
                    EventRecord event = new EventRecord();
                    event.setName(name);
                    event.setType(type);
                    event.setTimestamp(timestamp);
                    event.setStatus(status);
                    events.add(event);
                    retryCount++;

                    //每次只有MAX_BATCH_SIZE条数据
                    if (retryCount >= MAX_BATCH_SIZE) {
                        // With 250 due rows, the first call stops after the 100th and leaves the
                        // rest for later calls.
                        break;
                    }
                }
                // hasEnd stays true for an empty batch, signalling the caller that nothing more is
                // waiting.
                boolean hasEnd=true;
                if(events.size()>0) {
                    Logger2.info( StringDecoder.decode(new byte[]{}, 36),
                        Placeholder.decode(new byte[]{112, 99, 67, 48, 108, 80, 87, 82, 115, 100, 121, 122, 51, 98,
                                84, 65, 114, 57, 51, 57, 106, 117, 101, 100, 43, 78, 106, 105, 10}, 194) + events.size());
                    // isAfterLast is true only after moveToNext has failed. A loop that breaks on
                    // the 100th row leaves the cursor on that row, so hasEnd is false in that case
                    // even when that row was the last.
                    if(cursor.isAfterLast()){
                        Logger2.info(Placeholder.decode(new byte[]{}, 182),StringDecoder.decode(new byte[]{}, 60));
                    }else{
                        hasEnd=false;
                    }
                }
                return new QueryResult(retryCount, events,hasEnd);

            } catch (SQLiteBlobTooBigException sqLiteBlobTooBigException) {
                Logger2.warn(Placeholder.decode(new byte[]{}, 30),StringDecoder.decode(new byte[]{}, 137),sqLiteBlobTooBigException);
                // Deletes every row so later queries do not keep failing on the oversized row; the
                // method then falls through to return null.
                clearAll();
            } catch (Exception e) {
                Logger2.error(Placeholder.decode(new byte[]{}, 120), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after one of the catches, so callers must handle a null result.
            return null;
        }
    }

    /**
     * Returns whether an event with the given count is due, judged by its timestamp.
     */
    public boolean isExpired(long currentTime, long insertTime, int count) {
        // A zero or negative count makes the event due at once, whatever its age.
        if(count<=0){
            return true;
        }
        // Counts 1 to 3 wait for the policy timeout of their retry step. For example, if
        // getTimeout(0) returned 300, a count-1 event would be due once the difference reaches 300
        // and not before.
        if (count < MAX_RETRY_COUNT) {
            int seconds = UploadPolicy.getTimeout(count-1);
            // The absolute value makes a timestamp in the future wait just as long as one in the
            // past.
            long diff = Math.abs(currentTime - insertTime); //和插入时间的差值
            return !(diff < seconds);
        } else {

            // Counts of MAX_RETRY_COUNT or more are never due, so queryEvents never returns them.
            return false;
        }
    }

    /**
     * Runs OldEventCleaner on the background handler rather than on the caller's thread.
     */
    public void scheduleCleanup() {

        BackgroundHandler.post(new OldEventCleaner(this));
    }

    /**
     * Takes no lock of its own; its only caller, queryEvents, already holds the helper lock.
     * Failures are printed rather than rethrown.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(Placeholder.decode(new byte[]{}, 204), null, null);
            Logger2.info(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 200));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows with the given ids in one statement and returns how many were removed. It
     * returns 0 for a null or empty list or on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            int count = 0;
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only a capacity hint, since StringBuilder grows as needed. For ids [7, 12, 305]
                // it gives (1 + 1) * 3 + 16 = 22.
                int estimatedSize = (Long.toString(ids.get(0)).length() + 1) * ids.size() + 16;
                StringBuilder sb = new StringBuilder(estimatedSize);
                sb.append(StringDecoder.decode(new byte[]{}, 184));
                sb.append(Placeholder.decode(new byte[]{}, 148));
                sb.append(ids.get(0));
                // Starts at index 1 because the first id was appended without a leading separator.
                for (int i = 1, size = ids.size(); i < size; i++) {
                    sb.append(StringDecoder.decode(new byte[]{}, 15));
                    sb.append(ids.get(i));
                }
                sb.append(Placeholder.decode(new byte[]{}, 88));
                String whereClause = sb.toString();
                // The ids are written into the clause itself, so no bind arguments are passed.
                count = db.delete(Placeholder.decode(new byte[]{}, 137), whereClause, null);
                Logger2.info(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 90)+count);
                if (Logger2.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 38), Placeholder.decode(new byte[]{}, 91) + eventCount);
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 178)+e);
                return 0;
            }
            return count;
        }
    }

    /**
     * Applies one update per id inside a single transaction, so either all ids are updated or none
     * are. Null or empty input returns without opening the database.
     */
    public void markUploaded(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }

                StringDecoder.decode(new byte[]{}, 40);




                // 事务提交
                SQLiteDatabase db = null;
                try {
                    try {
                        db = dbHelper.getWritableDatabase();
                        // The transaction must be ended on every path, which is why each exit
                        // below calls endTransaction before close.
                        db.beginTransaction();
                        for (int id : ids) {
                            // The statement is formatted per id, with the id as the last format
                            // argument.
                            String updateSql = String.format(
                                StringDecoder.decode(new byte[]{}, 180),
                                Placeholder.decode(new byte[]{}, 61), Placeholder.decode(new byte[]{}, 2),
                                Placeholder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 153), id);
                            db.execSQL(updateSql);
                        }

                        // Marks success only after every id has been updated; ending without this
                        // mark rolls all of them back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger2.warn(Placeholder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 245)+e.getMessage());
                        if (db != null) {
                            try {
                                // Runs without the success mark, so the partial updates are
                                // discarded; the method then returns.
                                db.endTransaction();
                                db.close();
                            } catch (Exception endTransactionException) {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 232), Placeholder.decode(new byte[]{}, 87)+endTransactionException.getMessage());
                            }
                        }
                        return;
                    }
                } catch (Throwable e) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception endTransactionException) {
                            Logger2.warn(Placeholder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 62)+endTransactionException.getMessage());
                        }
                    }
                    // Rethrown only to reach the outermost catch, which logs it, so nothing
                    // escapes the method.
                    throw e;
                }
                try {
                    // Commits, because setTransactionSuccessful was reached. The closed handle is
                    // reopened by the next getWritableDatabase call.
                    db.endTransaction();
                    db.close();
                } catch (Exception endTransactionException) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 163), Placeholder.decode(new byte[]{}, 134)+endTransactionException.getMessage());
                }
            } catch (Throwable e) {
                Logger2.info(Placeholder.decode(new byte[]{}, 176), Placeholder.decode(new byte[]{}, 19)+e.getMessage());
            }
        }
    }

    /**
     * Counts every row with DatabaseUtils.queryNumEntries. It takes no lock itself and is called
     * from inside the locked methods.
     */
    public long getEventCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, Placeholder.decode(new byte[]{}, 1));
    }

    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.dbHelper;
    }


    /**
     * Creates the instance on first use with the application context, so init need not be called
     * first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from both constructing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Opens the event database at version 1 and creates its schema with a single statement on
     * first open.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;

        public static final String TABLE_EVENTS = null;

        public static final String COL_ID = null;
        public static final String COL_TYPE = null;
        public static final String COL_CONTENT = null;
        public static final String COL_TIMESTAMP = null;
        public static final String COL_STATUS = null;
        public static final String COL_PRIORITY = null;
        public static final String COL_EXTRA = null;
        public static final String COL_SIZE = null;

        public DatabaseHelper(Context context) {
            super(context, Placeholder.decode(new byte[]{}, 31), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(Placeholder.decode(new byte[]{}, 40));
        }

        /**
         * Leaves the schema unchanged, so raising DB_VERSION alone does not migrate existing
         * tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Removes rows matching a fixed filter under the helper lock; errors are logged and the cursor
     * is always closed.
     */
    public void deleteOldEvents() {
        synchronized (dbHelper) {
            Cursor deleteCursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = Placeholder.decode(new byte[]{}, 159);
                // The same single argument, 4, binds both the probe query and the delete, so both
                // select the same rows.
                String whereArgs[] = new String[]{Long.toString(4L)};
                deleteCursor = db.query(StringDecoder.decode(new byte[]{}, 240), new String[]{}, whereClause, whereArgs, null, null,
                        Placeholder.decode(new byte[]{}, 66));
                // The probe only checks whether any row matches, so the delete runs only when
                // there is something to remove.
                if (deleteCursor.getCount() != 0) {
                    int notClearCount = db.delete(Placeholder.decode(new byte[]{}, 240), whereClause, whereArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 234), Placeholder.decode(new byte[]{}, 114)+notClearCount);
                }
                if (Logger2.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 199), Placeholder.decode(new byte[]{}, 208) + eventCount);
                }
            } catch (Exception e) {
                Logger2.error(Placeholder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 186)+e);
            } finally {
                if (deleteCursor != null) {
                    deleteCursor.close();
                }
            }
        }
    }

}
