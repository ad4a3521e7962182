/*
 * Opens a SQLite database under a decoded name at version 1 and, when it is first created, runs
 * one decoded create statement and logs it. SQLiteOpenHelper decides when onCreate and onUpgrade
 * are called.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import guard.runtime.strings.codec.impl.ByteDecoder;
import guard.runtime.strings.codec.impl.StringDecoderB;

/**
 * 数据库帮助类，负责创建数据表
 */
public class OneTrackDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1; // 数据库当前版本

    private static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_RETRY = null;
    public static final String COLUMN_SIZE = null;

    public OneTrackDatabaseHelper(Context context) {
        super(context, StringDecoderB.decode(new byte[]{}, 249), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database doesn't exist yet, so changes to
        // this statement don't reach databases already created.
        String createSql = StringDecoderB.decode(new byte[]{}, 25);

        db.execSQL(createSql);
        Log.d(ByteDecoder.decode(new byte[]{}, 243), StringDecoderB.decode(new byte[]{}, 148));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
