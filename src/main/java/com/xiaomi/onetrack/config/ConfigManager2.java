/*
 * Keeps per-key config records in a SQLite table behind an in-memory cache, and answers typed
 * lookups and sampling percentages from them. Writes go through saveEntries as one transaction
 * that inserts or updates each record by key and then flags that key in fetched. Reads go through
 * loadItem or findItem, which call refreshItem whenever a key is uncached or flagged. refreshItem
 * runs a query task on BackgroundExecutor, waits up to five seconds, and on a non-null result
 * caches it and clears the flag. The typed getters find one JSON object inside a record's extras
 * array and fall back to the caller's default on any miss or error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.retry.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.decode.device.TextDecoder;
import strings.decode.device.StringDecoder;

public class ConfigManager2 {

    /**
     * Upper bound of a valid percentage; also the answer when a key is empty, uncached after a
     * refresh, or its stored percent is invalid.
     */
    private static final int MAX_PERCENT = 100;
    private static final String EMPTY_TAG = null;

    private EventDatabaseHelper dbHelper;
    /**
     * Last record read from the database per key; a key that is absent here forces a database
     * query on the next read.
     */
    private ConcurrentHashMap<String,CacheRecord> cache = new ConcurrentHashMap<>();
    /**
     * True means the database was written for this key after it was cached, so the next loadItem
     * or findItem re-reads it; refreshItem sets it back to false.
     */
    private ConcurrentHashMap<String,Boolean> fetched = new ConcurrentHashMap<>();

    /**
     * Runs once, on the first getInstance call, so AppContext must already hold a context by then.
     */
    private ConfigManager2(){
        Context context = AppContext.getContext();
        this.dbHelper = new EventDatabaseHelper(context);
    }

    public static ConfigManager2 getInstance(){
        return InstanceHolder.getInstance();
    }

    // 单例持有者，首次访问时初始化，由类加载保证线程安全
    public static class InstanceHolder{
        private static final ConfigManager2 INSTANCE = new ConfigManager2();
        private InstanceHolder(){}
        public static ConfigManager2 getInstance(){
            return INSTANCE;
        }
    }

    /**
     * Returns at once; the list is handed to a BatchUploadTask posted on BackgroundExecutor, and
     * the caller should not change it afterwards.
     */
    public void saveInBackground(ArrayList<CacheRecord> entries){
        Runnable runnable = new BatchUploadTask(this,entries);
        BackgroundExecutor.post(runnable);
    }

    /**
     * Upserts the whole batch in one transaction: if any entry throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row written so far in this call.
     */
    private void saveEntries(ArrayList<CacheRecord> entries){
        SQLiteDatabase db = null;
        // log tag and prefix used when ending the transaction fails; they depend on how the block was left
        String endTag = TextDecoder.decode(new byte[]{}, 121);
        String endPrefix = StringDecoder.decode(new byte[]{}, 88);
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            String selection = StringDecoder.decode(new byte[]{}, 173);

            // Each entry is looked up by key, so two entries with the same key in one batch end as
            // a single row holding the later values.
            for(CacheRecord entry : entries){
                ContentValues values = new ContentValues();
                values.put(TextDecoder.decode(new byte[]{}, 15),entry.key);
                values.put(TextDecoder.decode(new byte[]{}, 197),Long.valueOf(entry.timestamp));
                // A null extras or content leaves that column out of the values, so an update
                // keeps the stored column and an insert leaves it unset.
                if(entry.extras != null){
                    values.put(TextDecoder.decode(new byte[]{}, 172),entry.extras.toString());
                }
                if(entry.content != null){
                    values.put(StringDecoder.decode(new byte[]{}, 176),entry.content);
                }
                // Counts the rows matching the key to choose between update and insert; with count
                // 0 a new row is inserted, otherwise all matching rows are updated.
                long count = DatabaseUtils.queryNumEntries(
                        db,TextDecoder.decode(new byte[]{}, 29),selection,new String[]{entry.key});
                if(count > 0){
                    int updated = db.update(
                            StringDecoder.decode(new byte[]{}, 158),values,selection,new String[]{entry.key});
                    Logger2.info(TextDecoder.decode(new byte[]{}, 227),
                            TextDecoder.decode(new byte[]{}, 123) + updated);
                }else{
                    long newId = db.insert(StringDecoder.decode(new byte[]{}, 202),null,values);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 98),
                            TextDecoder.decode(new byte[]{}, 89) + newId);
                }
                // Set before the commit, so a key whose row is rolled back later in the batch
                // still stays flagged and is simply re-read on its next lookup.
                fetched.put(entry.key,true);
            }
            // Reached only when every entry was written; without it the finally block would roll
            // the batch back.
            db.setTransactionSuccessful();
            endTag = TextDecoder.decode(new byte[]{}, 169);
            endPrefix = StringDecoder.decode(new byte[]{}, 227);
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 169),
                    TextDecoder.decode(new byte[]{}, 5),e);
            endTag = TextDecoder.decode(new byte[]{}, 34);
            endPrefix = StringDecoder.decode(new byte[]{}, 109);
        }finally {  // 事务结束后释放
            try{
                if(db != null){
                    // Commits or rolls back and must run on every path once beginTransaction
                    // succeeded; db is null when getWritableDatabase itself failed.
                    db.endTransaction();
                }
            }catch(Exception e){
                Logger2.error(endTag,endPrefix + e);
            }
        }
    }

    /**
     * Runs the task for the key in the background,
     * calling this method will block the calling thread
     * @param key
     */
    public void loadBlocking(String key){
        // Runs a RecordDeleteTask for the key and waits for it with no time limit, unlike
        // refreshItem's five seconds; a failure of the task is only printed.
        Runnable runnableTask = new RecordDeleteTask(this,key);
        FutureTask<Object> futureTask = new FutureTask<Object>(runnableTask,null);
        BackgroundExecutor.post(futureTask);
        try{
            futureTask.get();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * optInt returns 0 when the extras field is missing, so 0 also stands for an unknown key.
     */
    public int getCount(String key){
        CacheRecord record = loadItem(key);
        if(record != null && record.extras != null){
            return record.extras.optInt(TextDecoder.decode(new byte[]{}, 2));
        }
        return 0;
    }

    /**
     * Returns an empty string for an empty key, a missing record, missing extras or a missing
     * field alike.
     */
    public String getType(String key){
        CacheRecord record = loadItem(key);
        if(record != null && record.extras != null){
            return record.extras.optString(TextDecoder.decode(new byte[]{}, 178));
        }
        return "";
    }

    /**
     * Returns the cached record, refreshing it first when it is uncached or flagged; if the
     * refresh fails or times out, the old record, or null, is returned.
     */
    public CacheRecord loadItem(String key){
        Logger2.info(StringDecoder.decode(new byte[]{}, 117),
                TextDecoder.decode(new byte[]{}, 198) + key);
        if(TextUtils.isEmpty(key)){
            return null;
        }

        Logger2.info(StringDecoder.decode(new byte[]{}, 87),
                TextDecoder.decode(new byte[]{}, 14) + fetched
                + TextDecoder.decode(new byte[]{}, 188) + String.valueOf(cache.get(key)));
        try{
            // Same refresh rule as findItem; fetched.get is only reached after containsKey, so a
            // missing flag never unboxes null.
            if(cache.get(key) == null ||
                    (fetched.containsKey(key) && fetched.get(key))){
                refreshItem(key);
            }
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 243),
                    StringDecoder.decode(new byte[]{}, 185) + e.getMessage());
        }
        return cache.get(key);
    }

    /**
     * Returns false unless the extras object actually holds the flag, so an absent flag and a
     * stored false look the same.
     */
    public boolean getFlag(String key,String flag){
        try{
            CacheRecord  record = loadItem(key);
            if(record != null && record.extras != null && record.extras.has(flag)){
                return record.extras.optBoolean(flag);
            }
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 241),
                    StringDecoder.decode(new byte[]{}, 9) + e.toString());
        }
        return false;
    }

    /**
     * Synchronous despite the executor: the caller blocks up to five seconds for the query task's
     * result.
     */
    public void refreshItem(String key){
        Callable<CacheRecord> callableTask = new RecordQueryTask(this,key);
        FutureTask<CacheRecord> futureTask = new FutureTask<CacheRecord>(callableTask);
        BackgroundExecutor.post(futureTask);
        try{
            // On timeout the exception is logged and the cache is left as it was; the posted task
            // is not cancelled and may still finish later.
            CacheRecord record = futureTask.get(5, TimeUnit.SECONDS);
            // A null result changes nothing, so a flagged key stays flagged and is queried again
            // on the next read.
            if(record != null){
                cache.put(key,record);
                fetched.put(key,false);
                if(Logger2.debugEnabled){
                    Logger2.info(TextDecoder.decode(new byte[]{}, 119),
                            TextDecoder.decode(new byte[]{}, 210) + key
                            + StringDecoder.decode(new byte[]{}, 79) + record.toString());
                }
            }
        }catch(Exception e){
            Logger2.error(TextDecoder.decode(new byte[]{}, 184),
                    TextDecoder.decode(new byte[]{}, 125) + e.toString());
        }
    }

    /**
     * Static accessor giving code outside the class the private database helper.
     */
    public static EventDatabaseHelper getDbHelper(ConfigManager2 configManager2) {
        return configManager2.dbHelper;
    }

    /**
     * Static bridge to the private saveEntries for code outside the class.
     */
    public static void saveEntriesOf(ConfigManager2 configManager2, ArrayList<CacheRecord> entries) {
        configManager2.saveEntries(entries);
    }

    /**
     * Returns an empty string only when no record exists; a record saved without content yields
     * null.
     */
    public String getValue(String key){
        CacheRecord record = loadItem(key);
        if(record != null){
            return record.content;
        }else{
            return "";
        }
    }

    /**
     * The getX accessors share one pattern: findItem locates the object, then the strict
     * JSONObject getter throws when the field is missing or not convertible, and the catch returns
     * defValue.
     */
    public boolean getBoolean(String key,String objKey,String field,boolean defValue){
        try{
            JSONObject object = findItem(key, objKey);
            if(object == null){
                Logger2.info(TextDecoder.decode(new byte[]{}, 82),
                        StringDecoder.decode(new byte[]{}, 239));
                return defValue;
            }
            return object.getBoolean(field);
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 199),
                    TextDecoder.decode(new byte[]{}, 11) + e.toString());
        }
        return defValue;
    }

    public String getString(String key,String objKey,String field,String defValue){
        try{
            JSONObject object = findItem(key, objKey);
            if(object == null){
                Logger2.info(TextDecoder.decode(new byte[]{}, 139),
                        StringDecoder.decode(new byte[]{}, 75));
                return defValue;
            }
            return object.getString(field);
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 75),
                    TextDecoder.decode(new byte[]{}, 17) + e.toString());
        }
        return defValue;
    }

    public int getInt(String key,String objKey,String field,int defValue){
        try{
            JSONObject object = findItem(key, objKey);
            if(object == null){
                Logger2.info(TextDecoder.decode(new byte[]{}, 100),
                        TextDecoder.decode(new byte[]{}, 85));
                return defValue;
            }
            return object.getInt(field);
        }catch(Exception e){
            Logger2.error(TextDecoder.decode(new byte[]{}, 26),
                    TextDecoder.decode(new byte[]{}, 220) + e.toString());
        }
        return defValue;
    }

    public long getLong(String key,String objKey,String field,long defValue){
        try{
            JSONObject object = findItem(key, objKey);
            if(object == null){
                Logger2.info(TextDecoder.decode(new byte[]{}, 31),
                        TextDecoder.decode(new byte[]{}, 104));
                return defValue;
            }
            return object.getLong(field);
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 211),
                    StringDecoder.decode(new byte[]{}, 216) + e.toString());
        }
        return defValue;
    }

    public double getDouble(String key,String objKey,String field,double defValue){
        try{
            JSONObject object = findItem(key, objKey);
            if(object == null){
                Logger2.info(StringDecoder.decode(new byte[]{}, 109),
                        StringDecoder.decode(new byte[]{}, 16));
                return defValue;
            }
            return object.getDouble(field);
        }catch(Exception e){
            Logger2.error(StringDecoder.decode(new byte[]{}, 249),
                    StringDecoder.decode(new byte[]{}, 67) + e.toString());
        }
        return defValue;
    }

    /**
     * Scans the record's extras array in order and returns the first object whose id field equals
     * objKey, e.g. objKey "a" against [{id:"b"},{id:"a"},{id:"a"}] returns the second element.
     */
    private JSONObject findItem(String key,String objKey){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(objKey)){
            return null;
        }
        try{
            if(cache.get(key) == null ||
                    (fetched.containsKey(key) && fetched.get(key))){
                refreshItem(key);
            }
            CacheRecord cacheRecord = cache.get(key);
            if(cacheRecord != null && cacheRecord.extras != null){
                JSONArray array = cacheRecord.extras.optJSONArray(TextDecoder.decode(new byte[]{}, 156));
                if(null != array){
                    for(int i=0;i<array.length();i++){
                        // getJSONObject throws when an element is not an object; the catch then
                        // ends the whole search with null, even if a later element would match.
                        JSONObject object = array.getJSONObject(i);
                        if(TextUtils.equals(objKey,object.optString(StringDecoder.decode(new byte[]{}, 8)))){
                            if(Logger2.debugEnabled){
                                Logger2.info(StringDecoder.decode(new byte[]{}, 133),
                                        StringDecoder.decode(new byte[]{}, 62)
                                        + ( object != null ? object.toString(): ""));
                            }
                            return object;
                        }
                    }
                }
            }
        }catch(Exception e){
            Log.e(TextDecoder.decode(new byte[]{}, 187),
                    StringDecoder.decode(new byte[]{}, 125) + e.toString());
        }
        return null;
    }

    /**
     * Result comes from one of three sources: the object's percent field, else the record's
     * priority, else MAX_PERCENT.
     */
    public long getSamplePercent(String key,String objKey){
        if(TextUtils.isEmpty(key)){
            return MAX_PERCENT;
        }
        try{
            // Refreshes only an uncached key here; a flagged key is refreshed inside findItem,
            // reached through getInt.
            if(cache.get(key) == null){
                refreshItem(key);
            }
            // not in cache  ---> default 100%
            // not configured the percent-key field ----> using default-percent
            // configured genuine percent ---> using current-percent
            if(cache.get(key) != null){
                // Uses -1 as the marker for a missing or unreadable field, so a stored -1 cannot
                // be told apart from no field; e.g. field 30 returns 30, no field returns the
                // record's priority.
                int currPercent = getInt(key,objKey,TextDecoder.decode(new byte[]{}, 5),-1);
                if(currPercent == -1){
                    CacheRecord cacheRecord = cache.get(key);
                    if(cacheRecord != null){
                        Logger2.info(StringDecoder.decode(new byte[]{}, 19),
                                TextDecoder.decode(new byte[]{}, 174) + cacheRecord.priority);
                        return cacheRecord.priority;
                    }
                }
                Logger2.info(StringDecoder.decode(new byte[]{}, 161),
                        TextDecoder.decode(new byte[]{}, 28) + currPercent);
                // Returned as stored; unlike parsePercent no 0..100 range check is applied here,
                // so a stored 250 comes back as 250.
                return currPercent;
            }
        }catch(Exception e){
            Logger2.error(TextDecoder.decode(new byte[]{}, 239),
                    TextDecoder.decode(new byte[]{}, 111) + e.toString());
        }
        Logger2.info(StringDecoder.decode(new byte[]{}, 149),
                StringDecoder.decode(new byte[]{}, 90));
        // Reached when the key is still uncached after the refresh or an exception escaped the
        // lookup.
        return MAX_PERCENT;
    }

    public static int getPercent(JSONObject item){
        return parsePercent(item);
    }

    /**
     * optInt falls back to MAX_PERCENT when the field is missing or not numeric, then any value
     * outside 0..100 also becomes MAX_PERCENT: 40 gives 40, 150 and -5 give 100.
     */
    private static int parsePercent(JSONObject item){
        try{
            int percent = item.optInt(TextDecoder.decode(new byte[]{}, 8), MAX_PERCENT);
            return (percent >= 0 && percent <= MAX_PERCENT) ? percent: MAX_PERCENT;
        }catch(Exception e){
            // A null item throws on optInt and lands here, so it also yields MAX_PERCENT.
            Logger2.info(TextDecoder.decode(new byte[]{}, 31),
                    TextDecoder.decode(new byte[]{}, 204) + e.getMessage());
        }
        return MAX_PERCENT;
    }

}
