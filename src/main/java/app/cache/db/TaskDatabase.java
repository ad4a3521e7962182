/*
 * Keeps download tasks in one SQLite table, one row per url, with the row id taken from the CRC32
 * of the url's bytes cut to an int. insert creates or replaces a row. updateProgress, saveFile and
 * deleteByUrl find rows by url, while updateStatus finds them by that int id, so callers must
 * derive ids the same way for the two to meet. A row gets a path only through saveFile, and
 * findFile returns a file only after that.
 */
package app.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.zip.CRC32;

/** The download tasks: one row a url, keyed by the url's hash as the download client gives its ids. */
public class TaskDatabase extends SQLiteOpenHelper {

    /**
     * The shared instance, built on the first getInstance call and reused after that.
     */
    public static TaskDatabase instance;

    public static TaskDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, which lives as long as the process, rather than the
            // caller's context.
            instance = new TaskDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public TaskDatabase(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number alone leaves the old table
        // as it is.
        super(context, "download_task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The defaults put a new row at progress 0 and status 0; updateStatus later sets status to
        // 1.
        db.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY, url TEXT, name TEXT, loading TEXT,"
                + " code INTEGER, retry INTEGER, progress INTEGER DEFAULT 0, path TEXT, status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the unsigned 32-bit CRC in a long, from 0 to 4294967295.
     */
    public long hashKey(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public void insert(String name, String loading, String url, int code, int retry) {
        ContentValues values = new ContentValues();
        // The cast keeps the low 32 bits, so CRCs above Integer.MAX_VALUE become negative ids; for
        // example 0xFFFFFFFF becomes -1. Two urls with the same CRC share one id.
        values.put("id", (int) hashKey(url.getBytes()));
        values.put("url", url);
        values.put("name", name);
        values.put("loading", loading);
        values.put("code", code);
        values.put("retry", retry);
        // CONFLICT_REPLACE deletes any row with this id before inserting, so inserting the same
        // url again resets progress, path and status to their defaults.
        getWritableDatabase().insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateProgress(int progress, String url) {
        update("progress", progress, "url = ?", url);
    }

    public void saveFile(File file, String url) {
        ContentValues values = new ContentValues();
        values.put("path", file.getPath());
        // Changes every row with this url; with no such row nothing changes.
        getWritableDatabase().update("task", values, "url = ?", new String[]{url});
    }

    public File findFile(String url) {
        try (Cursor cursor = getReadableDatabase().query("task", new String[]{"path"}, "url = ? AND path IS NOT NULL",
                new String[]{url}, null, null, null)) {
            // Returns the first matching row's path as a File, or null when no row for the url has
            // a path.
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    /** Marks the task of this download id as handled. */
    public void updateStatus(int id) {
        update("status", 1, "id = ?", String.valueOf(id));
    }

    public void deleteByUrl(String url) {
        getWritableDatabase().delete("task", "url = ?", new String[]{url});
    }

    /**
     * Shared by updateProgress and updateStatus: sets one int column on the rows that match a
     * where clause with one argument.
     */
    private void update(String column, int value, String where, String arg) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update("task", values, where, new String[]{arg});
    }
}
