/*
 * Keeps tracked events in one SQLite table behind a lazily created singleton, storing each event's
 * app id, channel, name, priority and insertion time next to its properties as an AES-encrypted
 * blob. New events are posted to a background handler through enqueueInsert, and insert and
 * deleteByIds both lock on the helper so writes and deletions do not interleave. A caller pulls
 * batches with queryEvents, which decrypts rows in query order until a size limit, then removes
 * the sent rows with deleteByIds, whose remaining row count drives UploadPolicy. Building the
 * instance also posts a cleanup task, and every init call registers the shared broadcast receiver.
 */
package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.core.codec.impl.ByteDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder;

public class EventStore {
    private static final String logTag = StringDecoder.decode(new byte[]{}, 144);
    private static final boolean enabled = false;
    /**
     * Limit on the summed character length of decrypted property strings in one batch; 307200 is
     * 300 × 1024.
     */
    private static final int maxPayloadSize = 307200;
    /**
     * Limit in bytes on one encrypted blob; 204800 is 200 × 1024, and larger events are dropped
     * before any write.
     */
    private static final int maxBlobSize = 204800;
    private static final String eventTable = StringDecoder.decode(new byte[]{}, 28);
    private static final int maxAgeDays = 7;
    private static final int batchLimit = 300;
    /**
     * One receiver shared by all calls; registerReceiver adds it for two actions.
     */
    private static BroadcastReceiver actionReceiver = new StoreBroadcastReceiver();
    private static EventStore instance;
    private DatabaseHelper helper;

    /**
     * Private so instances come only from init, which guards creation with the class lock.
     */
    private EventStore() {
        Context appContext = AppContext.getContext();
        this.helper = new DatabaseHelper(appContext);
        initAsync();
    }

    /**
     * Static accessor returning the helper of the given store, which is otherwise private.
     */
    public static DatabaseHelper getHelper(EventStore eventStore) {
        return eventStore.helper;
    }

    /**
     * Runs on every init call, not only the one that creates the instance, so each call registers
     * the receiver again on the given context.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ByteDecoder.decode(new byte[]{}, 45));
        filter.addAction(ByteDecoder.decode(new byte[]{}, 227));
        context.registerReceiver(actionReceiver, filter);
    }

    /**
     * A null where clause removes every row; failures are printed and swallowed, so callers get no
     * signal.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 182), null, null);
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 26));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // queryNumEntries runs a COUNT over the whole table, so each call is a separate query.
        return DatabaseUtils.queryNumEntries(db, ByteDecoder.decode(new byte[]{}, 190));
    }

    /**
     * Static bridge that lets other classes reach the private insert.
     */
    public static void insertEvent(EventStore eventStore, EventData eventData) {
        eventStore.insert(eventData);
    }

    /**
     * Only the first call goes through init, so later calls never register the receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            Context context = AppContext.getApplicationContext();
            init(context);
        }
        return instance;
    }

    /**
     * Runs under the helper lock shared with deleteByIds; invalid events are logged by name and
     * never stored.
     */
    private void insert(EventData eventData) {
        synchronized (this.helper) {
            if (!eventData.isValid()) {
                Logger2.warn(ByteDecoder.decode(new byte[]{}, 207),
                        StringDecoder.decode(new byte[]{}, 235) + eventData.getEventName());
                return;
            }
            SQLiteDatabase db = this.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 113), eventData.getAppId());
            values.put(ByteDecoder.decode(new byte[]{}, 220), eventData.getChannel());
            values.put(ByteDecoder.decode(new byte[]{}, 46), eventData.getEventName());
            values.put(ByteDecoder.decode(new byte[]{}, 107), Integer.valueOf(eventData.getPriority()));
            // The stored time is when the row is written, not when the event occurred.
            long timestamp = System.currentTimeMillis();
            values.put(StringDecoder.decode(new byte[]{}, 81), Long.valueOf(timestamp));
            String s = eventData.getProperties().toString();
            byte[] blob = encrypt(s);
            // The size test applies to the encrypted bytes, so a property string just under the
            // limit can still fail once encrypted.
            int size = blob.length;
            if (size > maxBlobSize) {
                Logger2.error(ByteDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 230));
                return;
            }
            values.put(ByteDecoder.decode(new byte[]{}, 105), blob);
            // Android's insert returns -1 on failure, which is why the follow-up steps below are
            // skipped in that case.
            long eventId = db.insert(ByteDecoder.decode(new byte[]{}, 56), null, values);
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 78),
                    ByteDecoder.decode(new byte[]{}, 152).concat(Long.toString(eventId)));
            if (eventId != -1) {
                // The extra count query runs only while debug logging is on.
                if (Logger2.debugEnabled) {
                    long count = getCount();
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 127),
                            ByteDecoder.decode(new byte[]{}, 171).concat(Long.toString(count)));
                }
                long timeMillis = System.currentTimeMillis();
                String eventName = eventData.getEventName();
                // Only events whose name equals one fixed string update the stored timestamp with
                // the time of this insert.
                boolean activateEvent = ByteDecoder.decode(new byte[]{}, 91).equals(eventName);
                if (activateEvent) {
                    PreferenceStore.updateTimestamp(timeMillis);
                }
                // Every successful insert turns the policy off; deleteByIds turns it back on only
                // when the table ends up empty.
                UploadPolicy.setEnabled(false);
            }
            return;
        }
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test stops two racing threads from both constructing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                EventStore localInstance = instance;
                if (localInstance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * The write happens later on the background handler, so the row is not yet counted when this
     * returns.
     */
    public synchronized void enqueueInsert(EventData eventData) {
        UploadTask task = new UploadTask(this, eventData);
        BackgroundHandler.post(task);
    }

    // Collects stored events into one batch until the accumulated payload reaches its limit.
    public RecordBatch queryEvents(int priority) {
        Cursor cursor = null;
        try {
            try {
                SQLiteDatabase db = this.helper.getReadableDatabase();
                String table = ByteDecoder.decode(new byte[]{}, 98);
                String orderBy = StringDecoder.decode(new byte[]{}, 190);
                cursor = db.query(table, null, null, null, null, null, orderBy);
                int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 122));
                int eventColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 166));
                cursor.getColumnIndex(ByteDecoder.decode(new byte[]{}, 195));
                cursor.getColumnIndex(ByteDecoder.decode(new byte[]{}, 36));
                int priorityColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 93));
                int extraColumn = cursor.getColumnIndex(ByteDecoder.decode(new byte[]{}, 174));
                int timestampColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 195));
                JSONArray jsonArray = new JSONArray();
                ArrayList<Long> ids = new ArrayList<>();
                // first marks the opening row, whose priority alone decides whether a batch is
                // built at all.
                int first = 1;
                int recordCount = 0;
                int payloadSize = 0;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    cursor.getLong(timestampColumn);
                    cursor.getString(eventColumn);
                    byte[] blobColumn = cursor.getBlob(extraColumn);
                    String extra = null;
                    if (blobColumn != null) {
                        extra = decrypt(blobColumn);
                    }
                    if (first != 0) {
                        int firstPriority = cursor.getInt(priorityColumn);
                        // If the opening row's priority is above the requested one, no batch is
                        // returned even if later rows would qualify.
                        if (firstPriority > priority) {
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 223),
                                    ByteDecoder.decode(new byte[]{}, 171) + priority
                                    + StringDecoder.decode(new byte[]{}, 24) + firstPriority);
                            return null;
                        }
                        first = 0;
                    }
                    // Rows whose text does not parse, including a null from decrypt, are skipped:
                    // they are not sent, not counted in the size and not added to the ids to
                    // delete.
                    try {
                        JSONObject object = new JSONObject(extra);
                        jsonArray.put(object);
                        ids.add(Long.valueOf(id));
                        recordCount++;
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 206),
                                StringDecoder.decode(new byte[]{}, 192), e);
                        continue;
                    }
                    // Size is measured after the row is added, so the batch may exceed the limit
                    // by one row; with rows of 100000 characters, the fourth brings the total to
                    // 400000 and stops the loop with four rows.
                    payloadSize += extra.length();
                    if (payloadSize >= maxPayloadSize) {
                        Logger2.debug(ByteDecoder.decode(new byte[]{}, 205),
                                ByteDecoder.decode(new byte[]{}, 128) + payloadSize);
                        break;
                    }
                }
                int size = ids.size();
                if (size > 0) {
                    boolean done;
                    // After a full scan the cursor is past the end and done is true; after a break
                    // it still points at the row where the loop stopped, and that row's priority
                    // decides done.
                    boolean afterLast = cursor.isAfterLast();
                    if (afterLast) {
                        Logger2.debug(ByteDecoder.decode(new byte[]{}, 167), ByteDecoder.decode(new byte[]{}, 35));
                        done = true;
                    } else {
                        int nextPriority = cursor.getInt(priorityColumn);
                        if (nextPriority <= priority) {
                            done = false;
                        } else {
                            done = true;
                        }
                    }
                    return new RecordBatch(jsonArray, recordCount, ids, done);
                }
                return null;
            } catch (SQLiteBlobTooBigException exception) {
                String s_cursor = ByteDecoder.decode(new byte[]{}, 173);
                String s_fail = StringDecoder.decode(new byte[]{}, 180);
                Logger2.error(s_cursor, s_fail, exception);
                deleteAll();
                return null;
            } catch (Exception e) {
                // Any other failure is only logged at debug level and yields null, the same result
                // as an empty table.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 74), "", e);
                return null;
            }
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The cleaner is given this store and runs later on the background handler, not during
     * construction.
     */
    public void initAsync() {
        DatabaseCleaner cleaner = new DatabaseCleaner(this);
        BackgroundHandler.post(cleaner);
    }

    /**
     * Null or empty input returns 0 without opening the database; any exception also returns 0.
     */
    public int deleteByIds(ArrayList<Long> idList) {
        synchronized (this.helper) {
            if (idList == null || idList.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.helper.getWritableDatabase();
                // The capacity is only a starting estimate: with a first id of 12345 and 10 ids it
                // is 6 × 10 + 16 = 76 characters, and the builder grows if longer ids follow.
                StringBuilder whereClause = new StringBuilder((Long.toString(idList.get(0).longValue()).length() + 1) * idList.size() + 16);
                whereClause.append(StringDecoder.decode(new byte[]{}, 135));
                whereClause.append(StringDecoder.decode(new byte[]{}, 177));
                whereClause.append(idList.get(0));
                int idSize = idList.size();
                // Ids after the first are each preceded by the separator fragment, so the list has
                // no trailing separator.
                for (int i = 1; i < idSize; i++) {
                    whereClause.append(StringDecoder.decode(new byte[]{}, 245));
                    whereClause.append(idList.get(i));
                }
                whereClause.append(StringDecoder.decode(new byte[]{}, 237));
                String s_idx = whereClause.toString();
                int deleted = db.delete(ByteDecoder.decode(new byte[]{}, 245), s_idx, null);
                Logger2.debug(ByteDecoder.decode(new byte[]{}, 43),
                        ByteDecoder.decode(new byte[]{}, 207) + deleted);
                // The count is taken from the singleton after the delete, so the policy reflects
                // the rows that remain.
                long count = getInstance().getCount();
                UploadPolicy.setEnabled(count == 0);
                Logger2.debug(StringDecoder.decode(new byte[]{111, 100, 101, 121, 51, 75, 106, 108, 104, 79, 113, 76, 55, 73, 110, 55, 10}, 228),
                        ByteDecoder.decode(new byte[]{}, 216) + count);
                return deleted;
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 130) + e);
                return 0;
            }
        }
    }

    public static byte[] encrypt(String s) {
        // The key is the hex text of the seed, used as raw bytes; decrypt derives it the same way,
        // so stored rows stay readable only while the seed is unchanged.
        String secretKey = HashUtils.toHex(KeySource.getSeed(), true);
        // getBytes uses the platform default charset, UTF-8 on Android, and the String constructor
        // in decrypt reverses it.
        byte[] payload = s.getBytes();
        byte[] key = secretKey.getBytes();
        return AesUtils.encrypt(payload, key);
    }

    public static String decrypt(byte[] ciphertext) {
        String secretKey = HashUtils.toHex(KeySource.getSeed(), true);
        byte[] key = secretKey.getBytes();
        byte[] payload = AesUtils.decrypt(ciphertext, key);
        // A null from AesUtils is passed on, and queryEvents then skips that row.
        return payload == null ? null : new String(payload);
    }

    /**
     * Schema version 1; onCreate builds the table with one SQL statement.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String databaseName = null;
        private static final int databaseVersion = 1;
        public static final String columnId = null;
        public static final String columnTimestamp = null;
        public static final String columnData = null;
        public static final String columnType = null;
        public static final String columnName = null;
        public static final String columnTable = null;
        public static final String columnFlag = null;
        public static final String columnSize = null;
        public static final String columnExtra = null;

        public DatabaseHelper(Context context) {
            super(context, ByteDecoder.decode(new byte[]{}, 15), null, databaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String s = ByteDecoder.decode(new byte[]{}, 217);
            db.execSQL(s);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
