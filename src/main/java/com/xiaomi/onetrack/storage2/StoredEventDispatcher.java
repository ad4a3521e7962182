/*
 * Runs one dispatch for FileEventStore. It reads today's records, passes each record's two string
 * fields to the listener, and then deletes every log file.
 */
package com.xiaomi.onetrack.storage2;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.RecordListener;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decoding.ByteDecoder;
import stringguard.runtime.core.text.decoding.StringDecoder;

public final class StoredEventDispatcher implements Runnable {
	public final RecordListener listener;

	public StoredEventDispatcher(RecordListener eventListener) {
		this.listener = eventListener;
	}

	@Override
	public void run() {
		try {
			List<JSONObject> onetrackEvents = FileEventStore.readRecords();
			if (onetrackEvents != null && onetrackEvents.size() > 0) {
				for (JSONObject json : onetrackEvents) {
					String type = json
							.optString(StringDecoder.decode(
									new byte[]{}, 36));
					String data = json
							.optString(ByteDecoder.decode(new byte[]{},
									14));
					this.listener.onRecord(type, data);
				}
			}
			// Runs even when nothing was read. If the listener throws, deletion is skipped and the
			// files stay.
			FileEventStore.deleteStaleFiles(true);
		} catch (Exception e) {
			Logger2.warn(ByteDecoder.decode(new byte[]{},
					67),
					ByteDecoder.decode(new byte[]{}, 193) + e.toString());
		}
		// Sits outside the try, so the flag is cleared after success or a caught exception, and
		// dispatchRecords can start again.
		FileEventStore.setDispatching(false);
	}
}
