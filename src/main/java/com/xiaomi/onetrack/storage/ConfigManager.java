/*
 * Keeps configuration records keyed by a string in a memory cache, backed by a SQLite table
 * reached through OneTrackDatabaseHelper, and runs every database access on BackgroundHandler.
 * Reads go through getEntry or findItem, which call loadEntry when a key is missing from entries
 * or flagged true in dirtyKeys; loadEntry posts a RecordQueryTask and waits up to five seconds for
 * its row. Writes go through saveEntriesAsync, which posts a batch that upserts each record in one
 * transaction and flags its key dirty so the next read reloads it. deleteEntry blocks until the
 * row and both cache entries are gone, and the typed getters look up an item by id inside the
 * cached JSON and fall back to the caller's default.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.storage2.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.runtime.support.text.codec.ByteDecoder;
import guard.runtime.support.text.codec.PlaceholderHolder;

/**
 * 配置文件管理类。
 */
public class ConfigManager {
    /**
     * 最大比例值。
     */
    private static final int MAX_PERCENT = 100;
    /**
     * Always null; used as the nullColumnHack argument of insert and as the starting value of a
     * few locals.
     */
    private static final String NULL_STRING = null;

    /**
     * 数据库帮助类。
     */
    private OneTrackDatabaseHelper dbHelper;

    /**
     * 内存缓存和脏检查。
     */
    private ConcurrentHashMap<String, StoredRecord> entries = new ConcurrentHashMap<>();
    /**
     * True means the key's row was written after it was last loaded; loadEntry sets it back to
     * false and DeleteEventTask removes it. Both maps are concurrent because the background thread
     * writes them while callers read them.
     */
    private ConcurrentHashMap<String, Boolean> dirtyKeys = new ConcurrentHashMap<>();

    /**
     * 单例持有者。
     */
    public static class InstanceHolder {
        /**
         * Created on first access to the holder class, so the constructor and its database helper
         * run only when getInstance is first called, and JVM class initialization yields a single
         * instance across threads.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取比例值。
     */
    public static int getPercent(JSONObject obj) {
        // Delegates to readPercent, which clamps the result to the range 0 to 100.
        return readPercent(obj);
    }

    /**
     * 在事务中批量插入或更新条目。
     */
    private void saveEntries(ArrayList<StoredRecord> list) {
        // Upserts each record by its tag: count matching rows, update if any exist, otherwise
        // insert. The whole list shares one transaction, so a failure on any record rolls back the
        // entire batch.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // One where clause with a single placeholder, used by both the row count and the
            // update, with the record's tag as its only argument.
            String where = ByteDecoder.decode(new byte[]{}, 93);
            for (StoredRecord rec : list) {
                ContentValues cv = new ContentValues();
                cv.put(PlaceholderHolder.decode(new byte[]{}, 55), rec.tag);
                cv.put(ByteDecoder.decode(new byte[]{}, 209), Long.valueOf(rec.time));
                // json and content are only added when non-null, so an update leaves those
                // existing columns unchanged instead of clearing them.
                if (rec.json != null) {
                    cv.put(PlaceholderHolder.decode(new byte[]{}, 155), rec.json.toString());
                }
                if (rec.content != null) {
                    cv.put(ByteDecoder.decode(new byte[]{}, 31), rec.content);
                }
                long count = DatabaseUtils.queryNumEntries(db,
                        PlaceholderHolder.decode(new byte[]{}, 89), where, new String[]{rec.tag});
                int rows;
                // Example: a tag with no stored row gives count 0 and is inserted; saving it again
                // gives count 1 and updates that row instead of adding a second.
                if (count > 0) {
                    rows = db.update(ByteDecoder.decode(new byte[]{}, 245), cv, where,
                            new String[]{rec.tag});
                    String tag = PlaceholderHolder.decode(new byte[]{}, 248);
                    String msg = PlaceholderHolder.decode(new byte[]{}, 241) + rows;
                    Logger2.info(tag, msg);
                } else {
                    long rsp = db.insert(ByteDecoder.decode(new byte[]{}, 148), NULL_STRING, cv);
                    String tag = PlaceholderHolder.decode(new byte[]{}, 136);
                    String msg = ByteDecoder.decode(new byte[]{}, 227) + rsp;
                    Logger2.info(tag, msg);
                }
                // Flagged inside the loop, before the commit; if a later record fails and the
                // batch rolls back, earlier keys stay flagged, which only causes one extra reload.
                dirtyKeys.put(rec.tag, true);
            }
            // Marks the transaction as successful; the commit happens at the endTransaction after
            // the catch blocks.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 173);
            String msg = ByteDecoder.decode(new byte[]{}, 18);
            Logger2.error(tag, msg, e);
            // db is null when getWritableDatabase itself failed, so there is no transaction to
            // end. Ending without the success mark rolls the batch back, and the return skips the
            // second endTransaction below.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger2.error(PlaceholderHolder.decode(new byte[]{}, 152),
                            ByteDecoder.decode(new byte[]{}, 67) + ex);
                }
            }
            return;
        } catch (Throwable t) {
            // Errors that are not Exceptions are also rolled back, then rethrown to the background
            // thread.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    String tag = ByteDecoder.decode(new byte[]{}, 42);
                    String msg = PlaceholderHolder.decode(new byte[]{}, 159) + ex;
                    Logger2.error(tag, msg);
                }
            }
            throw t;
        }
        try {
            // Normal path: commits the batch because setTransactionSuccessful was called.
            db.endTransaction();
        } catch (Exception ex) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 83),
                    ByteDecoder.decode(new byte[]{}, 96) + ex);
        }
    }

    /**
     * 查找指定 ID 的 item。
     */
    private JSONObject findItem(final String key, final String id) {
        // Returns null without touching the cache when either key or id is empty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // 确保数据是最新的。
            // 如果项不存在或被标记为脏，则重新加载。
            if (entries.get(key) == null || (dirtyKeys.containsKey(key) && dirtyKeys.get(key))) {
                loadEntry(key);
            }
            StoredRecord rec = entries.get(key);
            if (rec != null && rec.json != null) {
                JSONObject jsonObject = rec.json;
                // Scans the record's JSON array and returns the first element whose id field
                // equals id; later duplicates are never reached.
                JSONArray itemArray = jsonObject.optJSONArray(PlaceholderHolder.decode(new byte[]{}, 66));
                if (itemArray != null) {
                    for (int i = 0; i < itemArray.length(); i++) {
                        // An element that is not a JSON object throws here, is caught below, and
                        // the method returns null.
                        JSONObject item = itemArray.getJSONObject(i);
                        String itemId = item.optString(PlaceholderHolder.decode(new byte[]{}, 15));
                        if (TextUtils.equals(id, itemId)) {
                            if (Logger2.debugEnabled) {
                                String msg = PlaceholderHolder.decode(new byte[]{}, 107);
                                String out = "";
                                if (item != null) {
                                    out = item.toString();
                                }
                                msg += out;
                                String tag = PlaceholderHolder.decode(new byte[]{}, 151);
                                Logger2.info(tag, msg);
                            }
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 6);
            String msg = ByteDecoder.decode(new byte[]{}, 190);
            msg += e.toString();
            Log.e(tag, msg);
        }
        // Null when the record, its JSON, the array or a matching item is missing, or when an
        // exception was caught.
        return null;
    }

    /**
     * 获取字符串值。
     */
    public String getValue(final String key) {
        // Returns an empty string when there is no entry, but may still return null when the
        // stored content column is null.
        StoredRecord rec = getEntry(key);
        String content = "";
        if (rec != null) {
            content = rec.content;
        }
        return content;
    }

    /**
     * 获取整型值。
     */
    public int getIntValue(final String key) {
        StoredRecord rec = getEntry(key);
        int v = 0;
        String tag = NULL_STRING;
        if (rec != null) {
            JSONObject json = rec.json;
            if (json != null) {
                tag = ByteDecoder.decode(new byte[]{}, 228);
                // optInt yields 0 when the field is missing or not numeric, the same as when there
                // is no entry.
                v = json.optInt(tag);
            }
        }
        return v;
    }

    /**
     * 获取条目。
     */
    public StoredRecord getEntry(final String key) {
        String tag = PlaceholderHolder.decode(new byte[]{}, 150);
        String msg = PlaceholderHolder.decode(new byte[]{}, 100);
        Logger2.info(tag, msg + key);
        // An empty key returns null before the cache or database is touched.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        msg = ByteDecoder.decode(new byte[]{}, 41) + dirtyKeys;
        msg += PlaceholderHolder.decode(new byte[]{}, 64) + String.valueOf(entries.get(key));
        tag = PlaceholderHolder.decode(new byte[]{}, 7);
        Logger2.info(tag, msg);
        try {
            // 确保数据是最新的。
            // 如果项不存在或被标记为脏，则重新加载。
            if (entries.get(key) == null || (dirtyKeys.containsKey(key) && dirtyKeys.get(key))) {
                loadEntry(key);
            }
        } catch (Exception e) {
            tag = PlaceholderHolder.decode(new byte[]{}, 69);
            msg = PlaceholderHolder.decode(new byte[]{}, 154) + e.getMessage();
            Logger2.error(tag, msg);
        }
        return entries.get(key);
    }

    /**
     * 私有构造函数。
     */
    private ConfigManager() {
        // Only builds the helper; the database itself is opened lazily by the first
        // getReadableDatabase or getWritableDatabase call in a task.
        Context context = AppContext.getContext();
        dbHelper = new OneTrackDatabaseHelper(context);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 异步保存条目列表。
     */
    public void saveEntriesAsync(final ArrayList<StoredRecord> list) {
        // Returns at once; the list is held by reference, so changing it before the task runs
        // changes what is saved.
        BackgroundHandler.post(new EventBatchTask(list));
    }

    /**
     * 删除条目。
     */
    public void deleteEntry(final String key) {
        // Wraps the delete in a FutureTask with a null result so the caller can wait for it to
        // finish.
        DeleteEventTask task = new DeleteEventTask(key);
        FutureTask<Void> futureTask = new FutureTask<>(
                task, null);
        BackgroundHandler.post(futureTask);
        try {
            // Waits with no timeout. DeleteEventTask catches its own exceptions, so this normally
            // returns; interruption is printed.
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布尔值。
     */
    public boolean getBoolean(final String key, final String id, final String name,
                              final boolean value) {
        String tag;
        String msg;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                // getBoolean throws when the field is missing or not a boolean or "true"/"false"
                // string; the catch then returns the default.
                return item.getBoolean(name);
            }
            tag = ByteDecoder.decode(new byte[]{}, 243);
            msg = PlaceholderHolder.decode(new byte[]{}, 50);
            Logger2.info(tag, msg);
            return value;
        } catch (Exception e) {
            tag = ByteDecoder.decode(new byte[]{}, 236);
            msg = PlaceholderHolder.decode(new byte[]{}, 182) + e.toString();
            Logger2.error(tag, msg);
            return value;
        }
    }

    /**
     * 获取字符串。
     */
    public String getStringByKey(final String key) {
        StoredRecord rec = getEntry(key);
        String tag = NULL_STRING;
        String content = "";
        if (rec != null) {
            final JSONObject json = rec.json;
            if (json != null) {
                tag = ByteDecoder.decode(new byte[]{}, 151);
                // optString returns an empty string when the field is missing, matching the
                // no-entry result.
                return json.optString(tag);
            }
        }
        return content;
    }

    /**
     * 获取字符串。
     */
    public String getString(final String key, final String id, final String name,
                            final String value) {
        String tag;
        String msg;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                // A missing field throws JSONException, so the caller's default is returned rather
                // than null.
                return item.getString(name);
            }
            tag = ByteDecoder.decode(new byte[]{}, 66);
            msg = ByteDecoder.decode(new byte[]{}, 106);
            Logger2.info(tag, msg);
            return value;
        } catch (Exception e) {
            tag = ByteDecoder.decode(new byte[]{}, 89);
            msg = PlaceholderHolder.decode(new byte[]{}, 72) + e.toString();
            Logger2.error(tag, msg);
            return value;
        }
    }

    /**
     * 获取整型值。
     */
    public int getInt(final String key, final String id, final String name, final int value) {
        String tag;
        String msg;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                // A missing or non-numeric field throws and the default is returned; numeric
                // strings are accepted by org.json.
                return item.getInt(name);
            }
            tag = ByteDecoder.decode(new byte[]{}, 195);
            msg = ByteDecoder.decode(new byte[]{}, 15);
            Logger2.info(tag, msg);
            return value;
        } catch (Exception e) {
            tag = PlaceholderHolder.decode(new byte[]{}, 192);
            msg = ByteDecoder.decode(new byte[]{}, 118) + e.toString();
            Logger2.error(tag, msg);
            return value;
        }
    }

    /**
     * 获取长整型值。
     */
    public long getLong(final String key, final String id, final String name, final long value) {
        try {
            JSONObject item = findItem(key, id);
            String tag;
            String msg;
            if (item != null) {
                // Same fallback rule as getInt: a missing or non-numeric field falls through to
                // the default.
                return item.getLong(name);
            }
            tag = ByteDecoder.decode(new byte[]{}, 96);
            msg = PlaceholderHolder.decode(new byte[]{}, 160);
            Logger2.info(tag, msg);
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 246);
            String msg = PlaceholderHolder.decode(new byte[]{}, 10) + e.toString();
            Logger2.error(tag, msg);
        }
        return value;
    }

    /**
     * 获取双精度值。
     */
    public double getDouble(final String key, final String id, final String name,
                            final double value) {
        try {
            JSONObject item = findItem(key, id);
            String tag;
            String msg;
            if (item != null) {
                // Same fallback rule: both a missing item and a failed conversion return the
                // default.
                return item.getDouble(name);
            }
            tag = ByteDecoder.decode(new byte[]{}, 71);
            msg = PlaceholderHolder.decode(new byte[]{}, 124);
            Logger2.info(tag, msg);
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 124);
            String msg = ByteDecoder.decode(new byte[]{}, 176) + e.toString();
            Logger2.error(tag, msg);

        }
        return value;
    }

    /**
     * 加载配置条目。
     */
    public void loadEntry(final String key) {
        // Runs the query on the background thread and blocks the caller for the result.
        RecordQueryTask task = new RecordQueryTask(key);
        FutureTask<StoredRecord> futureTask = new FutureTask<>(task);
        BackgroundHandler.post(futureTask);
        try {
            // A timeout throws TimeoutException, caught below, and the cache stays unchanged; the
            // query may still finish later, but its result is discarded.
            StoredRecord res = futureTask.get(5, TimeUnit.SECONDS);
            // A null result means no row, so the cache and dirty flag are left as they were; a
            // dirty key without a row stays dirty and is queried again on every read.
            if (res != null) {
                entries.put(key, res);
                dirtyKeys.put(key, false);
                if (Logger2.debugEnabled) {
                    String tag = ByteDecoder.decode(new byte[]{}, 229);
                    String msg = PlaceholderHolder.decode(new byte[]{}, 189);
                    msg += key + ByteDecoder.decode(new byte[]{}, 249);
                    Logger2.info(tag, msg + res.toString());
                }
            }
        } catch (Exception e) {
            String tag = PlaceholderHolder.decode(new byte[]{}, 31);
            String msg = ByteDecoder.decode(new byte[]{}, 52) + e.toString();
            Logger2.error(tag, msg);
        }
    }

    /**
     * 判断 key 对应的配置是否启用。
     */
    public boolean isEnabled(final String key, final String name) {
        try {
            StoredRecord rec = getEntry(key);
            if (rec != null) {
                JSONObject json = rec.json;
                if (json != null) {
                    // The has check makes a missing field return false; optBoolean also accepts
                    // the strings "true" and "false".
                    if (json.has(name)) {
                        return rec.json.optBoolean(name);
                    }
                }
            }
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 126);
            String msg = ByteDecoder.decode(new byte[]{}, 152) + e.toString();
            Logger2.error(tag, msg);
        }
        return false;
    }

    /**
     * Reads a percent field and falls back to 100 for anything outside 0 to 100. Example: 30
     * returns 30, 150 or -5 returns 100, a missing field returns 100, and a null object throws, is
     * caught, and returns 100.
     */
    private static int readPercent(JSONObject o) {
        int currentPercent = MAX_PERCENT;
        try {
            String key = ByteDecoder.decode(new byte[]{}, 135);
            int percent = o.optInt(key, MAX_PERCENT);
            if (percent >= 0 && percent <= MAX_PERCENT) {
                currentPercent = percent;
            }
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 215);
            String msg = ByteDecoder.decode(new byte[]{}, 59) + e.getMessage();
            Logger2.info(tag, msg);
        }
        return currentPercent;
    }

    /**
     * 获取持续时间。
     */
    public long getDuration(final String key, final String name) {
        // An empty key returns MAX_PERCENT, so the fallback duration is the number 100.
        if (TextUtils.isEmpty(key)) {
            return MAX_PERCENT;
        }
        try {
            // Unlike getEntry, this only loads an absent key; a dirty key is reloaded inside
            // getInt through findItem.
            if (entries.get(key) == null) {
                loadEntry(key);
            }
            if (entries.get(key) != null) {
                int defaultDuration = -1;
                String field = PlaceholderHolder.decode(new byte[]{}, 67);
                // name is passed as the item id, and -1 marks "not found"; a stored value of -1 is
                // treated the same way.
                int currentDuration = getInt(key, name, field, defaultDuration);
                String msg;
                String tag;
                // Example: no item matches name, so getInt returns -1 and the method returns the
                // record's count, such as 30; a matching item with value 60 returns 60.
                if (currentDuration == defaultDuration) {
                    StoredRecord rec = entries.get(key);
                    if (rec != null) {
                        msg = PlaceholderHolder.decode(new byte[]{}, 255) + rec.count;
                        tag = PlaceholderHolder.decode(new byte[]{}, 98);
                        Logger2.info(tag, msg);
                        return rec.count;
                    }
                }
                msg = PlaceholderHolder.decode(new byte[]{}, 95) + currentDuration;
                tag = ByteDecoder.decode(new byte[]{}, 3);
                Logger2.info(tag, msg);
                return currentDuration;
            }
        } catch (Exception e) {
            String tag = ByteDecoder.decode(new byte[]{}, 109);
            String msg = ByteDecoder.decode(new byte[]{}, 138) + e.toString();
            Logger2.error(tag, msg);
        }
        // Reached when the load left no cached record or an exception was caught; returns 100.
        Logger2.info(PlaceholderHolder.decode(new byte[]{}, 83),
                ByteDecoder.decode(new byte[]{}, 88));
        return MAX_PERCENT;
    }

    /**
     * 批量保存任务。
     */
    private class EventBatchTask implements Runnable {

        /**
         * Held until run executes on the background thread; saveEntries then reads it there.
         */
        private ArrayList<StoredRecord> list;

        public EventBatchTask(ArrayList<StoredRecord> list) {
            this.list = list;
        }

        @Override
        public void run() {
            saveEntries(this.list);
        }
    }

    /**
     * 删除任务。
     */
    private class DeleteEventTask implements Runnable {

        private String key;

        public DeleteEventTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            // Deletes the key's rows, then evicts it from both maps so the next read requeries the
            // database.
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String table = PlaceholderHolder.decode(new byte[]{}, 17);
                String whereClause = PlaceholderHolder.decode(new byte[]{}, 93);
                String[] whereArgs = new String[]{key};
                int result = db.delete(table, whereClause, whereArgs);
                String tag = PlaceholderHolder.decode(new byte[]{}, 72);
                String msg = PlaceholderHolder.decode(new byte[]{}, 121) + result;
                Logger2.info(tag, msg);
                entries.remove(key);
                dirtyKeys.remove(key);
            } catch (Exception e) {
                String tag = PlaceholderHolder.decode(new byte[]{}, 3);
                String prefix = PlaceholderHolder.decode(new byte[]{}, 7);
                String msg = prefix + key + ")";
                Logger2.error(tag, msg, e);
            }
        }
    }

    /**
     * 查询任务。
     */
    private class RecordQueryTask implements Callable<StoredRecord> {

        String key;

        public RecordQueryTask(String key) {
            this.key = key;
        }

        @Override
        public StoredRecord call() throws Exception {
            SQLiteDatabase db;
            db = dbHelper.getReadableDatabase();
            Cursor c = null;
            StoredRecord rec = null;
            try {
                String tableName = PlaceholderHolder.decode(new byte[]{}, 108);
                String selection = PlaceholderHolder.decode(new byte[]{}, 58);
                String[] selectionArgs = new String[]{key};
                // Five columns are requested, but only four are read below.
                c = db.query(tableName, new String[]{PlaceholderHolder.decode(new byte[]{}, 209),
                                PlaceholderHolder.decode(new byte[]{}, 15), PlaceholderHolder.decode(new byte[]{}, 43),
                                PlaceholderHolder.decode(new byte[]{}, 89), PlaceholderHolder.decode(new byte[]{}, 135)},
                        selection, selectionArgs, null, null, null);
                // Only the first matching row is used; any further rows for the same key are
                // ignored.
                if (c != null && c.moveToFirst()) {
                    int timeIndex = c.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 209));
                    long time = c.getLong(timeIndex);
                    int contentIndex = c.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 15));
                    String content = c.getString(contentIndex);
                    int jsonIndex = c.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 43));
                    String jsonString = c.getString(jsonIndex);
                    int countIndex = c.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 89));
                    int count = c.getInt(countIndex);
                    JSONObject jObject = null;
                    // A null JSON column gives a record with null json, which the getters treat
                    // like a missing item.
                    if (jsonString != null) {
                        // Malformed JSON throws out of call; FutureTask passes it to loadEntry as
                        // an ExecutionException, which is logged, and the cache is left unchanged.
                        jObject = new JSONObject(jsonString);
                    }
                    rec = new StoredRecord(content, time, jObject, count);
                }
            } finally {
                // The cursor is closed on both the success and the exception path.
                if (c != null) {
                    c.close();
                }
            }
            return rec;
        }
    }
}
