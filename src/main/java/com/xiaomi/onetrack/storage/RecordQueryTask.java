/*
 * Looks up one stored record by key, on whichever thread runs it as a Callable. call delegates to
 * queryRecord, which queries the database held by the given ConfigManager with the key as the only
 * selection argument and maps the first row into a StoredRecord. Ordinary exceptions are logged
 * and give null instead of propagating, and the cursor is closed on every path out.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class RecordQueryTask implements Callable {
    public final ConfigManager dbHelper;
    public final String key;

    public RecordQueryTask(ConfigManager db, String str) {
        this.dbHelper = db;
        this.key = str;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }

    /**
     * Returns null when no row matches or when any Exception occurs while querying or parsing. The
     * failed flag records which of the two happened, so that a failure to close the cursor logs a
     * different message for each.
     */
    public StoredRecord queryRecord() throws Exception {
        Cursor cursor = null;
        StoredRecord result = null;
        boolean failed = false;
        try {
            try {
                String selection = ByteDecoder.decode(new byte[]{}, 185);
                // The key is bound through selectionArgs rather than spliced into the selection
                // text, so its contents are never parsed as SQL.
                cursor = ConfigManager.getDbHelper(dbHelper).getWritableDatabase().query(ByteDecoder.decode(new byte[]{}, 77), null, selection, new String[]{key}, null, null, null);
                int tagIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 255));
                int jsonIndex = cursor.getColumnIndex(ByteDecoder.decode(new byte[]{}, 103));
                int contentIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 153));
                int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 206));
                // Only the first row is read, and any further rows matching the same key are
                // ignored.
                if (cursor.moveToNext()) {
                    StoredRecord record = new StoredRecord();
                    record.tag = cursor.getString(tagIndex);
                    String jsonStr = cursor.getString(jsonIndex);
                    // A null or empty JSON column leaves json null, and that null is what
                    // getPercent receives. Malformed JSON throws JSONException, and the whole
                    // lookup then returns null.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        record.json = new JSONObject(jsonStr);
                    }
                    record.count = ConfigManager.getPercent(record.json);
                    record.content = cursor.getString(contentIndex);
                    record.time = cursor.getLong(timeIndex);
                    result = record;
                }
            } catch (Exception e) {
                failed = true;
                Logger2.debug(ByteDecoder.decode(new byte[]{}, 150), e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger2.debug(ByteDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 204));
                }
            }
            throw t;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e2) {
                // each outcome logs its own message when closing the cursor fails
                if (failed) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 112));
                } else if (result != null) {
                    Logger2.debug(ByteDecoder.decode(new byte[]{}, 254), ByteDecoder.decode(new byte[]{}, 120));
                } else {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 145), ByteDecoder.decode(new byte[]{}, 108));
                }
            }
        }
        return result;
    }
}
