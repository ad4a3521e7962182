/*
 * Replays events cached on disk through the given EventSender on a worker thread, then deletes the
 * cache files. It always clears EventCache's uploading flag when it finishes, which
 * EventCache.uploadCache needs before it can schedule another flush.
 */
package com.xiaomi.onetrack.retry;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventSender;
import com.xiaomi.onetrack.util.Logger2;
import stringprotect.runtime.core.decoder.impl.StringPool;
import stringprotect.runtime.core.decoder.impl.StringStore;

public final class CacheFlushTask implements Runnable {
    public final EventSender sender;

    public CacheFlushTask(EventSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> readCachedEvents = EventCache.readCachedEvents();
            if (readCachedEvents != null && readCachedEvents.size() > 0) {
                for (JSONObject jSONObject : readCachedEvents) {
                    this.sender.sendEvent(jSONObject.optString(StringStore.decode(new byte[]{}, 220)), jSONObject.optString(StringPool.decode(new byte[]{}, 52)));
                }
            }
            // Passing true deletes every cache file, today's included, even when the read returned
            // null or an empty list.
            EventCache.deleteOldCache(true);
        } catch (Exception e) {
            Logger2.logError(StringPool.decode(new byte[]{}, 240), StringStore.decode(new byte[]{}, 251) + e.toString());
        }
        // Placed after the try block so the flag is cleared even after a failure; otherwise
        // canUpload would stay false for good.
        EventCache.setUploading(false);
    }
}
