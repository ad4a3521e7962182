/*
 * Picks a content provider URI by the lowercased manufacturer, queries it and returns the value
 * column of the first row. It returns an empty string for an unknown maker, no row, a missing
 * column or any query failure.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Locale;

/** Reads the OAID from the device maker's identifier content provider. */
public class ProviderOaidHelper {
    private static final String TAG = "ProviderOaidHelper";
    private static final String COLUMN_VALUE = "value";

    public String getOaid(Context context) {
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Uri uri;
        String[] selectionArgs = null;
        if (maker.equals("vivo")) {
            uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        } else if (maker.equals("meizu")) {
            uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            // This provider takes the id name through selectionArgs instead of the URI path.
            selectionArgs = new String[]{"oaid"};
        } else {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(COLUMN_VALUE);
                return index < 0 ? "" : cursor.getString(index);
            }
        } catch (Exception e) {
            Logger2.w(TAG, "vendor OAID provider failed", e);
        } finally {
            // The cursor is closed on every path, including the early return from inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
