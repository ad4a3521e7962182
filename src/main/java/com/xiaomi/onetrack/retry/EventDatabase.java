/*
 * Keeps analytics events in a local SQLite database as encrypted blobs and reads them back in
 * batches for upload. A lazily created singleton owns one DatabaseHelper, and construction posts a
 * CleanupTask to BackgroundExecutor. submit posts an UploadTask, while insertRecord and
 * deleteRecords lock on the helper. queryEventData decrypts rows into a JSON array together with
 * their row ids, which a caller can hand to deleteRecords. Each successful insert turns
 * UploadPolicy off, and each delete turns it back on only once the row count is zero.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.config2.AesCrypto;
import com.xiaomi.onetrack.config2.KeyUtil;
import com.xiaomi.onetrack.config2.MessageDigestUtil;
import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.param.EventData;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.decode.device.TextDecoder;
import strings.decode.device.StringDecoder;

public class EventDatabase {
    private static final String PRIMARY_TEXT = StringDecoder.decode(new byte[]{}, 126);
    private static final String SECONDARY_TEXT = StringDecoder.decode(new byte[]{}, 107);
    private static final int MAX_BLOB_SIZE = 200 * 1024; // Largest encrypted event payload that is stored
    /**
     * Integer arithmetic multiplies first, so 200 * 1024 * 3 / 2 gives exactly 307200 characters.
     */
    private static final int MAX_BATCH_CHARACTERS = MAX_BLOB_SIZE * 3 / 2; // Character budget of one query batch
    private static final int MAX_RECORD_SIZE = 300;
    private static final int EXPIRE_DAYS = 7;
    private DatabaseHelper dbHelper;
    private static final boolean debugFlag = false;
    /**
     * One receiver object is shared by every registration that registerReceiver makes.
     */
    private static BroadcastReceiver receiver = new EventReceiver();
    private static EventDatabase instance;

    /**
     * The first call runs init with the application context, so it also registers the broadcast
     * receiver.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Uses AppContext.getContext() rather than a passed context, and starts a cleanup pass as soon
     * as the helper exists.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleTask();
    }

    public static DatabaseHelper getDbHelper(EventDatabase db) {
        return db.dbHelper;
    }

    /**
     * @param context ApplicationContext
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                // Checks again while holding the class lock, so concurrent first callers create
                // only one instance.
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        // Runs on every init call, including calls made after the instance already exists.
        registerReceiver(context);
    }

    public static void insertEvent(EventDatabase db, EventData eventData) {
        db.insertRecord(eventData);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 64));
        filter.addAction(StringDecoder.decode(new byte[]{}, 68));
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null where clause deletes every row of the named table; any failure is printed and
     * swallowed.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 148), null, null);
            Logger2.debug(TextDecoder.decode(new byte[]{}, 98),
                    TextDecoder.decode(new byte[]{}, 124));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the helper lock for the whole insert, so inserts and deletes never interleave.
     */
    private void insertRecord(EventData eventData) {
        synchronized (dbHelper) {
            // Invalid events are dropped with a warning before the database is opened.
            if (!eventData.isValid()) {
                Logger2.warn(TextDecoder.decode(new byte[]{}, 34),
                        TextDecoder.decode(new byte[]{}, 182) + eventData.getEventName());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TextDecoder.decode(new byte[]{}, 140), eventData.getAppId());
            values.put(TextDecoder.decode(new byte[]{}, 234), eventData.getPackageName());
            values.put(StringDecoder.decode(new byte[]{}, 166), eventData.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, 41), Integer.valueOf(eventData.getPriority()));
            values.put(TextDecoder.decode(new byte[]{}, 232), Long.valueOf(System.currentTimeMillis()));
            // The size limit is checked on the ciphertext, not the JSON text; a payload over
            // 204800 bytes is logged and not stored.
            byte[] data = encrypt(eventData.getData().toString());
            if (data.length > MAX_BLOB_SIZE) {
                Logger2.error(TextDecoder.decode(new byte[]{}, 237),
                        StringDecoder.decode(new byte[]{}, 72));
                return;
            }
            values.put(StringDecoder.decode(new byte[]{}, 200), data);
            long rowId = db.insert(StringDecoder.decode(new byte[]{}, 249), null, values);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 79),
                    TextDecoder.decode(new byte[]{}, 227) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, and in that case neither the stored
            // time nor the upload policy is changed.
            if (rowId != -1L) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 58),
                            StringDecoder.decode(new byte[]{}, 159) + getCount());
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (TextDecoder.decode(new byte[]{}, 124).equals(eventData.getEventName())) {
                    PrefStore.setLastEventTime(currentTimeMillis);
                }
                // Upload stays off while rows are waiting; deleteRecords turns it on again once
                // the count reaches zero.
                UploadPolicy.setEnabled(false);
            }
        }
    }

    /**
     * Synchronizes on this object, which is a different monitor from the helper lock, and only
     * queues the work.
     */
    public synchronized void submit(EventData eventData) {
        BackgroundExecutor.post(new UploadTask(this, eventData));
    }

    /**
     * Returns null when no row parses, when the first row's priority is above the requested one,
     * or on any error.
     */
    public QueryResult queryEventData(int priority) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(TextDecoder.decode(new byte[]{}, 193), null, null, null, null, null,
                    StringDecoder.decode(new byte[]{}, 180));
            int index_id = cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 62));
            int index_name = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 55));
            cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 63));
            cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 202));
            int index_priority = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 37));
            int index_data = cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 113));
            int index_time = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 248));
            JSONArray array = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean first = true;
            int count = 0;
            int totalLength = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(index_id);
                cursor.getLong(index_time);
                cursor.getString(index_name);
                byte[] dataBytes = cursor.getBlob(index_data);
                String blob = null;
                if (dataBytes != null) {
                    blob = decrypt(dataBytes);
                }
                // Only the first row is checked against the requested priority
                if (first) {
                    int priorityDatabase = cursor.getInt(index_priority);
                    // Example: a request for priority 1 whose first row has priority 2 returns
                    // null without reading any further rows.
                    if (priorityDatabase > priority) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 222),
                                StringDecoder.decode(new byte[]{}, 48) + priority
                                        + TextDecoder.decode(new byte[]{}, 45)
                                        + priorityDatabase);
                        return null;
                    }
                    first = false;
                }
                // A row whose blob is null or fails to parse is logged and skipped, stays out of
                // ids, and so is never deleted by deleteRecords.
                try {
                    JSONObject object = new JSONObject(blob);
                    array.put(object);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(TextDecoder.decode(new byte[]{}, 157),
                            TextDecoder.decode(new byte[]{}, 165), e);
                    continue;
                }
                // The length is added after the row is taken, so a batch can run past the budget
                // by one row: rows of 200000 and 150000 characters total 350000, which is at least
                // 307200, and both are returned.
                totalLength += blob.length();
                if (totalLength >= MAX_BATCH_CHARACTERS) {
                    Logger2.debug(TextDecoder.decode(new byte[]{}, 77),
                            StringDecoder.decode(new byte[]{}, 72) + totalLength);
                    break;
                }
            }
            if (ids.size() > 0) {
                boolean isLast;
                // After-last means every row was read; otherwise the loop broke on the budget and
                // the cursor still sits on the last row that was added.
                if (cursor.isAfterLast()) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 255),
                            StringDecoder.decode(new byte[]{}, 42));
                    isLast = true;
                } else if (cursor.getInt(index_priority) <= priority) {
                    isLast = false;
                } else {
                    isLast = true;
                }
                return new QueryResult(array, count, ids, isLast);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 167),
                    TextDecoder.decode(new byte[]{}, 1), e);
            // A row too large to read blocks every query, so the table is emptied
            clearAll();
            return null;
        } catch (Exception e) {
            Logger2.debug(TextDecoder.decode(new byte[]{}, 251), "", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Called from the constructor, so each new instance posts one cleanup task.
     */
    public void scheduleTask() {
        BackgroundExecutor.post(new CleanupTask(this));
    }

    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            int rows = 0;
            // A null or empty list returns 0 without opening the database.
            if (ids == null || ids.size() == 0)
                return rows;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The capacity is only an estimate, and the builder grows past it: a first id of
                // 12345 with three ids gives 16 + 6 * 3 = 34.
                final StringBuilder where = new StringBuilder(16 + (Long.toString(ids.get(0)).length() + 1) * ids.size())
                        .append(TextDecoder.decode(new byte[]{}, 155))
                        .append(StringDecoder.decode(new byte[]{}, 39))
                        .append(ids.get(0));
                // Joins every id after the first with the same separator, so all the ids go into
                // one delete statement.
                for (int i = 1, len = ids.size(); i < len; i++)
                    where.append(TextDecoder.decode(new byte[]{}, 176)).append(ids.get(i));
                where.append(StringDecoder.decode(new byte[]{}, 181));
                rows = db.delete(StringDecoder.decode(new byte[]{}, 212), where.toString(), null);
                byte[] tag = new byte[]{81, 68, 90, 84, 80, 85, 107, 69, 90, 81, 116, 113, 68, 87, 103, 97, 10};
                Logger2.debug(StringDecoder.decode(tag, 5),
                        TextDecoder.decode(new byte[]{}, 82) + rows);
                // The count comes from the singleton's helper, not necessarily this instance's.
                long cnt = getInstance().getCount();
                // Uploading is enabled only when no rows remain.
                UploadPolicy.setEnabled(cnt == 0L);
                Logger2.debug(TextDecoder.decode(new byte[]{}, 40),
                        TextDecoder.decode(new byte[]{}, 178) + cnt);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 231),
                        StringDecoder.decode(new byte[]{}, 153) + e);
                // Any failure reports 0 deleted rows and leaves the upload policy unchanged.
                return 0;
            }
            return rows;
        }
    }

    public long getCount() {
        // Opens a readable database on each call, so every insert that has debug logging on costs
        // an extra count query.
        long cnt = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                TextDecoder.decode(new byte[]{}, 65));
        return cnt;
    }

    /**
     * The AES key is the hex text of KeyUtil's key bytes, not the raw bytes, and the string is
     * encoded with the platform default charset, which on Android is UTF-8.
     */
    public static byte[] encrypt(String s) {
        String rootKey = MessageDigestUtil.bytesToHex(KeyUtil.getKey(), true);
        return AesCrypto.encrypt(s.getBytes(), rootKey.getBytes());
    }

    public static String decrypt(byte[] bytes) {
        String rootKey = MessageDigestUtil.bytesToHex(KeyUtil.getKey(), true);
        // A failed decryption gives null, which callers must handle; queryEventData skips such
        // rows when parsing.
        byte[] decrypted = AesCrypto.decrypt(bytes, rootKey.getBytes());
        String s = decrypted == null ? null : new String(decrypted);
        return s;
    }

    /**
     * onCreate runs a single creation statement, and onUpgrade has an empty body, so raising
     * DATABASE_VERSION leaves the existing schema as it is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = TextDecoder.decode(new byte[]{}, 188);

        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 31));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
