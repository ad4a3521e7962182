/*
 * Uploads stored events in batches when the device may upload. canUpload gates the run. Each pass
 * then purges expired rows, queries a batch from EventDatabase, checks every record through
 * HttpClient.isReachable, deletes the records that passed and marks the rest failed. The run ends
 * when the query reports isEnd, returns no records, or the batch limit is spent. Any Throwable is
 * caught and logged, so the caller never sees it.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.store.event.EventRecord;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringguard.runtime.core.codec.impl.ByteDecoder;
import stringguard.runtime.core.codec.impl.PlaceholderHolder;

public class EventUploader {
    private static final String TAG = null;

    public static void upload() {
        try {
            if (canUpload()) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 214), PlaceholderHolder.decodeString(new byte[]{}, 102));
                // At most 21 batches per run; stops early when no records are left.
                for (int totalBatch = 20; totalBatch >= 0; totalBatch--) {
                    // Expired rows are purged before every query, so no batch includes them.
                    EventDatabase.getInstance().cleanUpExpired();
                    QueryResult queryResult = EventDatabase.getInstance().queryEvents();
                    if (queryResult != null && queryResult.records != null && queryResult.records.size() > 0) {
                        ArrayList<Integer> uploadedIds = new ArrayList<>();
                        ArrayList<Integer> failIds = new ArrayList<>();
                        for (EventRecord event : queryResult.records) {
                            // The per-record result is HttpClient.isReachable on the record's
                            // name. The id that is later deleted or marked comes from getType().
                            boolean success = HttpClient.isReachable(event.getName());
                            int id = event.getType();
                            if (success) {
                                uploadedIds.add(Integer.valueOf(id));
                            } else {
                                failIds.add(Integer.valueOf(id));
                            }
                        }
                        // Deleting and marking happen once per batch, and an empty list skips its
                        // call. For example, three records with two passing give deleteByIds two
                        // ids and markFailed one.
                        if (uploadedIds.size() > 0) {
                            EventDatabase.getInstance().deleteByIds(uploadedIds);
                        }
                        if (failIds.size() > 0) {
                            EventDatabase.getInstance().markFailed(failIds);
                        }
                        // When isEnd is false, the loop queries another batch.
                        if (queryResult.isEnd) {
                            Logger2.log(ByteDecoder.decode(new byte[]{}, 136), ByteDecoder.decode(new byte[]{}, 146));
                            return;
                        }
                    } else {
                        // A null or empty result ends the run at once, before the batch limit.
                        Logger2.log(PlaceholderHolder.decodeString(new byte[]{108, 118, 109, 86, 43, 90, 68, 43, 109, 99, 121, 56, 48, 76, 47, 101, 117, 116, 43, 116, 10}, 198), ByteDecoder.decode(new byte[]{}, 87));
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            // Because the catch is for Throwable, errors are logged here too, with only their
            // message.
            Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 205), PlaceholderHolder.decodeString(new byte[]{}, 185) + th.getMessage());
        }
    }

    /**
     * Checks three gates in order and stops at the first that fails: the DeviceInfo block check,
     * network connectivity, then a nonzero stored event count. Each refusal is logged before false
     * is returned.
     */
    private static boolean canUpload() {
        if (DeviceInfo.isBlocked(PlaceholderHolder.decodeString(new byte[]{}, 200))) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 7), PlaceholderHolder.decodeString(new byte[]{}, 13));
            return false;
        } else if (!NetworkUtil.isNetworkConnected()) {
            Logger2.log(PlaceholderHolder.decodeString(new byte[]{}, 182), ByteDecoder.decode(new byte[]{}, 87));
            return false;
        } else if (EventDatabase.getInstance().getCount() == 0L) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 75), PlaceholderHolder.decodeString(new byte[]{}, 252));
            return false;
        } else {
            return true;
        }
    }
}
