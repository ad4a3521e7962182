/*
 * Stores one event and starts upload dispatch when run. The event goes to EventStore and then to
 * EventDatabase asynchronously, is logged with its channel and properties, and UploadManager is
 * asked to dispatch at the event's own priority.
 */
package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class UploadTask implements Runnable {

    public final EventStore manager;
    public final EventData event;

    public UploadTask(EventStore mgr, EventData record) {
        this.manager = mgr;
        this.event = record;
    }

    @Override
    public void run() {
        // The steps run in order, and any Exception stops the rest. A failed insert therefore
        // means the event is neither added to EventDatabase nor dispatched. The error is logged
        // and not rethrown.
        try {
            EventStore.insertEvent(manager, event);

            EventDatabase.getInstance().addEventAsync(event);

            Logger2.debug(ByteDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 192) + event.getChannel() + ByteDecoder.decode(new byte[]{}, 32) + event.getProperties().toString());

            int priority = event.getPriority();
            UploadManager.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger2.error(ByteDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 73), e);
        }
    }
}
