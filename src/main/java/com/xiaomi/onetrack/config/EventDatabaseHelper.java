/*
 * Opens the local event database at version 1 and creates its schema from a single SQL statement
 * when the database file is first made.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import obfuscation.strings.text.decoder.runtime.StringDecoder;
import obfuscation.strings.text.decoder.runtime.Placeholder;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = null;

    public static final String COLUMN_ID = null;

    public static final String COLUMN_NAME = null;

    public static final String COLUMN_VALUE = null;

    public static final String COLUMN_TIME = null;

    public static final String COLUMN_TYPE = null;

    public static final String COLUMN_EXTRA = null;

    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_COUNT = null;


    public EventDatabaseHelper(Context context) {
        // A null factory makes SQLiteOpenHelper use the default cursor factory.
        super(context, Placeholder.timer(new byte[]{}, 223), null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database has no schema yet, not on each open.
        db.execSQL(StringDecoder.adData(new byte[]{}, 103));
        Log.d(Placeholder.timer(new byte[]{}, 80), StringDecoder.adData(new byte[]{}, 247));
    }


    /**
     * Called when the stored version is below DATABASE_VERSION; the empty body leaves the existing
     * schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
