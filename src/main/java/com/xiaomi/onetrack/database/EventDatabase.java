/*
 * Keeps analytics event records in one SQLite table behind a single lazily created instance and
 * hands them out in bounded batches for upload. Records enter through insert, either directly via
 * insertEvent or from a background task posted by addEventAsync. They leave queryEvents only when
 * isRetryAllowed accepts their retry level and age. After an upload they are removed by
 * deleteByIds or updated by markFailed. Every database method except getCount serializes on the
 * shared OpenHelper. Construction posts an ExpiredRecordCleaner task to the background handler.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.storage.UploadPolicy;
import com.xiaomi.onetrack.storage2.BackgroundHandler;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.upload.QueryResult;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringguard.runtime.internal.text.codec.PlaceholderHolder;
import stringguard.runtime.internal.text.codec.StringDecoder;

public class EventDatabase {
  private static final int MAX_DB_SIZE = 200 * 1024;
  private static final String logTag = null;
  /**
   * Caps how many rows one queryEvents call returns; the loop breaks as soon as the collected
   * count reaches 100.
   */
  private static final int BATCH_LIMIT = 100;
  private static final String dbName = null;
  /**
   * Retry level at or above which isRetryAllowed refuses a record; cleanUpExpired also passes it
   * as its only selection argument.
   */
  private static final int MAX_RETRY_LEVEL = 4;
  private static final int MAX_ROW_AGE_DAYS = 7;
  /**
   * Serves both as the way into SQLite and as the monitor that the query, insert, delete, update
   * and cleanup methods synchronize on.
   */
  private final OpenHelper dbHelper;
  private static EventDatabase instance;

  private static final int MAX_AGE_SECONDS = 5 * 60;

  /**
   * Schema version 1 is created in onCreate by a single statement; onUpgrade is empty, so raising
   * DATABASE_VERSION leaves existing tables untouched.
   */
  public static class OpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = null;
    private static final int DATABASE_VERSION = 1;

    public static final String columnCount = null;
    public static final String columnData = null;
    public static final String columnExtra = null;
    public static final String columnFlag = null;
    public static final String columnId = null;
    public static final String columnStatus = null;
    public static final String tableName = null;
    public static final String columnTime = null;
    public static final String columnType = null;

    public OpenHelper(Context context) {
      // SQLiteOpenHelper opens or creates the file lazily, on the first getReadableDatabase or
      // getWritableDatabase call.
      super(context, StringDecoder.decode(new byte[]{}, 139), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(StringDecoder.decode(new byte[]{}, 137));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  /**
   * Only init(Context) calls this; dbHelper is assigned before init() posts the cleaner, so the
   * posted task always finds a helper.
   */
  private EventDatabase() {
    Context context = AppContext.getContext();
    this.dbHelper = (new OpenHelper(context));
    init();
  }

  /**
   * Static bridge to the private insert; returns the new row id, or -1 when the record is invalid
   * or the write fails.
   */
  public static long insertEvent(EventDatabase database, EventRecord record) {
    return database.insert(record);
  }

  /**
   * Takes no lock of its own; its caller, queryEvents, already holds dbHelper. Errors are printed
   * and swallowed.
   */
  private void deleteAll() {
    try {
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      db.delete(PlaceholderHolder.decode(new byte[]{}, 226), null, null);
      Logger2.i(PlaceholderHolder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 181));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 查询记录，返回满足条件的列表
   */
  public QueryResult queryEvents() {
    synchronized (dbHelper) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Rows are visited in the order set by the query's last argument, so that argument decides
        // which records fill a batch first.
        cursor = db.query(PlaceholderHolder.decode(new byte[]{}, 21), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 7));
        int idIndex = cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 97));
        cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 54));
        cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 88));
        cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 52));
        int timeIndex = cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 225));
        int data1Index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 24));
        int countIndex = cursor.getColumnIndex(PlaceholderHolder.decode(new byte[]{}, 179));

        ArrayList<EventRecord> list = new ArrayList<>();
        int count = 0;
        long now = System.currentTimeMillis();
        while (cursor.moveToNext()) {
          long timestamp = cursor.getLong(timeIndex);
          int retryLevel = cursor.getInt(countIndex);

          // Skipped rows do not count toward BATCH_LIMIT, so a single call may scan past many
          // ineligible rows.
          if (!isRetryAllowed(now, timestamp, retryLevel)) {
            continue;
          }

          EventRecord record = new EventRecord();
          int id = cursor.getInt(idIndex);
          String data = cursor.getString(data1Index);
          // The payload column goes into the record's name, the row id into its type and the retry
          // level into its status; consumers must read the record that way.
          record.setName(data);
          record.setType(id);
          record.setTimestamp(timestamp);
          record.setStatus(retryLevel);
          list.add(record);
          count++;
          // Example: with 250 eligible rows, the first call stops at the 100th and later calls
          // continue from the start of the ordering again.
          if (count >= BATCH_LIMIT) {
            break;
          }
        }

        // an empty result counts as having reached the end
        boolean reachedEnd = true;
        if (list.size() > 0) {
          Logger2.i(PlaceholderHolder.decode(new byte[]{79, 49, 56, 83, 102, 82, 78, 54, 68, 109, 69, 84, 88, 106, 57, 82, 77, 70, 99, 121, 81, 65, 61, 61, 10}, 122), PlaceholderHolder.decode(new byte[]{}, 182) + list.size());

          // If the loop broke at the limit, the cursor still sits on the 100th row, so this is
          // false even when that row was the last one; the caller's next query then comes back
          // empty and reports reachedEnd as true.
          reachedEnd = cursor.isAfterLast();
          if (reachedEnd) {
            Logger2.i(PlaceholderHolder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 199));
          }
        }

        return new QueryResult(count, list, reachedEnd);
      } catch (SQLiteBlobTooBigException e) {
        Logger2.w(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 6), e);
        deleteAll();
        return null;
      } catch (Exception e) {
        Logger2.i(StringDecoder.decode(new byte[]{}, 46), "", e);
        return null;
      } finally {
        // Runs on every path, including the early null returns.
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Public, so each call posts another cleanup task; the work runs later on the background thread,
   * not in the caller.
   */
  public void init() {
    BackgroundHandler.post(new ExpiredRecordCleaner(this));
  }

  /**
   * 清理过期的记录
   */
  public void cleanUpExpired() {
    // The check query and the delete run under the same lock, so no locked insert from this class
    // can land between them.
    synchronized (dbHelper) {
      Cursor cursor = null;
      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String whereClause = StringDecoder.decode(new byte[]{}, 20);
        String strRetryLevel = Long.toString(MAX_RETRY_LEVEL);
        String[] selectionArgs = {strRetryLevel};
        cursor = db.query(StringDecoder.decode(new byte[]{}, 243), new String[]{}, whereClause, selectionArgs, null, null, PlaceholderHolder.decode(new byte[]{}, 99));

        // Deletes only when the query found matching rows, with the same where clause and argument
        // as the query.
        if (cursor.getCount() != 0) {
          int deleteCount = db.delete(PlaceholderHolder.decode(new byte[]{}, 251), whereClause, selectionArgs);
          Logger2.i(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 191) + deleteCount);
        }

        // getCount takes no lock, so calling it here while holding dbHelper does not deadlock.
        if (Logger2.debugEnabled) {
          Logger2.i(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 35) + getCount());
        }

      } catch (Exception e) {
        Logger2.e(PlaceholderHolder.decode(new byte[]{}, 135), PlaceholderHolder.decode(new byte[]{}, 70) + e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Counts all rows with DatabaseUtils.queryNumEntries without locking; it may throw if the
   * database cannot be opened.
   */
  public long getCount() {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 195));
  }

  public static OpenHelper getDbHelper(EventDatabase database) {
    return database.dbHelper;
  }

  /**
   * A cheap unlocked null check; the first caller falls through to init, which repeats the check
   * under the class lock.
   */
  public static EventDatabase getInstance() {
    if (instance == null) {
      init(AppContext.getContext());
    }
    return instance;
  }

  /**
   * Double-checked creation: only the thread that still sees null inside the class lock builds the
   * instance. The constructor gets its Context from AppContext.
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
   * 添加记录，在子线程中添加
   *
   * @param eventData 要添加的记录
   */
  public void addEventAsync(EventData eventData) {
    try {
      // The record is built and written later on the background thread; if posting throws, the
      // event is only logged and dropped.
      BackgroundHandler.post(new AddEventTask(this, eventData));
    } catch (Throwable ex) {
      Logger2.i(StringDecoder.decode(new byte[]{}, 100), PlaceholderHolder.decode(new byte[]{}, 113) + ex.getMessage());
    }
  }

  /**
   * 插入记录
   *
   * @param record 事件记录
   * @return 数据库记录id，失败时为-1
   */
  private long insert(EventRecord record) {
    synchronized (dbHelper) {
      try {
        // Invalid records are rejected with -1 before the database is opened.
        if (!record.isValid()) {
          Logger2.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 1) + record.getSessionId());
          return -1;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PlaceholderHolder.decode(new byte[]{}, 243), record.getAppId());
        values.put(PlaceholderHolder.decode(new byte[]{}, 126), record.getAppKey());
        values.put(PlaceholderHolder.decode(new byte[]{}, 13), record.getSessionId());
        values.put(StringDecoder.decode(new byte[]{}, 229), record.getTimestamp());
        values.put(PlaceholderHolder.decode(new byte[]{}, 145), record.getName());
        // SQLiteDatabase.insert returns -1 on failure rather than throwing, so -1 can come from
        // here as well as from the catch.
        long id = db.insert(PlaceholderHolder.decode(new byte[]{}, 94), null, values);
        Logger2.i(StringDecoder.decode(new byte[]{}, 221), PlaceholderHolder.decode(new byte[]{}, 211) + id);

        if (Logger2.debugEnabled) {
          Logger2.i(PlaceholderHolder.decode(new byte[]{}, 136), PlaceholderHolder.decode(new byte[]{}, 216) + getCount());
        }

        return id;
      } catch (Throwable t) {
        Logger2.i(PlaceholderHolder.decode(new byte[]{}, 160), PlaceholderHolder.decode(new byte[]{}, 210) + t.getMessage());
        return -1;
      }
    }
  }

  /**
   * 删除指定id的记录
   *
   * @param ids 记录id列表
   * @return 删除的记录个数
   */
  public int deleteByIds(ArrayList<Integer> ids) {
    synchronized (dbHelper) {
      // A null or empty list returns 0 without opening the database.
      if (ids == null || ids.size() == 0) {
        return 0;
      }

      try {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Only a StringBuilder sizing hint. Example: first id 12345 gives 6 characters, and 100
        // ids give a capacity of 616. A wrong guess just makes the builder grow.
        int approximateLength = Long.toString(ids.get(0)).length() + 1; //String.valueOf(id) + ","
        StringBuilder builder = new StringBuilder(approximateLength * ids.size() + 16);

        // The where clause is a prefix, the ids joined by a separator, then a closing piece. The
        // Integer ids are appended as text, so delete gets null arguments.
        builder.append(StringDecoder.decode(new byte[]{}, 133));
        builder.append(StringDecoder.decode(new byte[]{}, 188));
        builder.append(ids.get(0));
        for (int i = 1, c = ids.size(); i < c; i++) {
          builder.append(PlaceholderHolder.decode(new byte[]{}, 223));
          builder.append(ids.get(i));
        }
        builder.append(PlaceholderHolder.decode(new byte[]{}, 151));

        int deleteCount = db.delete(StringDecoder.decode(new byte[]{}, 144), builder.toString(), null);
        Logger2.i(PlaceholderHolder.decode(new byte[]{}, 167), PlaceholderHolder.decode(new byte[]{}, 127) + deleteCount);

        if (Logger2.debugEnabled) {
          Logger2.i(PlaceholderHolder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 65) + getCount());
        }

        return deleteCount;
      } catch (Exception e) {
        // Failures return 0, the same value as a call that matched nothing.
        Logger2.w(PlaceholderHolder.decode(new byte[]{}, 99), PlaceholderHolder.decode(new byte[]{}, 150) + e);
        return 0;
      }
    }
  }

  /**
   * 在一个事务中逐条更新指定id的记录
   *
   * @param ids id列表
   */
  public void markFailed(ArrayList<Integer> ids) {
    synchronized (dbHelper) {
      try {
        // A null or empty list does nothing.
        if (ids != null && ids.size() > 0) {
          StringDecoder.decode(new byte[]{}, 52);
          SQLiteDatabase db = null;
          try {
            db = dbHelper.getWritableDatabase();
            // All per-id updates commit together or not at all.
            db.beginTransaction();
            for (int failedId : ids) {
              // One execSQL per id; String.format fills a template with four decoded pieces and
              // the id.
              db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 59), PlaceholderHolder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 17), failedId));
            }
            // Only marks success; the commit happens at endTransaction in the block after this
            // try.
            db.setTransactionSuccessful();
          } catch (Exception e) {
            // endTransaction without a successful mark rolls back every update from this call; the
            // database is then closed and the method returns.
            Logger2.w(PlaceholderHolder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 25) + e.getMessage());
            if (db != null) {
              try {
                db.endTransaction();
                db.close();
              } catch (Exception closeError) {
                Logger2.w(StringDecoder.decode(new byte[]{-32, -124, -55, -90, -56, -95, -43, -70, -56, -123, -28, -118, -21, -116, -23, -101}, 161), StringDecoder.decode(new byte[]{}, 163) + closeError.getMessage());
              }
            }
            return;
          } catch (Throwable t) {
            if (db != null) {
              try {
                db.endTransaction();
                db.close();
              } catch (Exception closeError) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 186), PlaceholderHolder.decode(new byte[]{}, 84) + closeError.getMessage());
              }
            }
            // Errors roll back the same way, then go on to the outer catch, which logs them.
            throw t;
          }
          try {
            db.endTransaction();
            // The database is closed after each call; the helper reopens it on the next
            // getWritableDatabase.
            db.close();
          } catch (Exception closeError) {
            Logger2.w(StringDecoder.decode(new byte[]{-91, -63, -116, -29, -115, -28, -112, -1, -115, -64, -95, -49, -82, -55, -84, -34}, 228), StringDecoder.decode(new byte[]{}, 11) + closeError.getMessage());
          }
        }
      } catch (Throwable th) {
        // Nothing escapes to the caller; every failure ends here as a log line.
        Logger2.i(StringDecoder.decode(new byte[]{}, 7), PlaceholderHolder.decode(new byte[]{}, 250) + th.getMessage());
      }
    }
  }

  /**
   * Determine if the event can be pushed immediately (failure of uploading data also limits the number of retries)
   *
   * @param now now timestamp
   * @param eventTimeStamp insert time of this record
   * @param retryLevel  number of failed uploads
   * @return whether the record may be uploaded now
   */
  public boolean isRetryAllowed(long now, long eventTimeStamp, int retryLevel) {
    // A record with no failed uploads is always eligible.
    if(retryLevel <= 0) {
      return true;
    } else if(retryLevel < MAX_RETRY_LEVEL) {
      // Levels 1 to 3 wait an interval from UploadPolicy.getInterval(retryLevel - 1); for example,
      // level 2 uses index 1. queryEvents passes System.currentTimeMillis for now, so the
      // difference is in milliseconds, and the absolute value also covers clocks set backwards.
      int interval = UploadPolicy.getInterval(retryLevel - 1);
      return Math.abs(now - eventTimeStamp) >= interval;
    } else {
      // At MAX_RETRY_LEVEL (4) or more, a record is never returned for upload again.
      return false;
    }
  }
}
