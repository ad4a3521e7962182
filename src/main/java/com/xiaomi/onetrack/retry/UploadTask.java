/*
 * Stores one event twice, first through EventDatabase.insertEvent and then in EventStore. It then
 * logs the plugin id and params and asks UploadManager to dispatch at the event's own priority.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.param.EventData;
import com.xiaomi.onetrack.store.EventStore;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringResolver;

public class UploadTask implements Runnable {
    public final EventDatabase store;
    public final EventData event;

    public UploadTask(EventDatabase store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // All steps share one try block, so if this insert throws, the EventStore insert, the
            // log and the dispatch are all skipped. The error is logged instead.
            EventDatabase.insertEvent(store, event);

            EventStore.getInstance().insert(event);

            Logger.debug(StringResolver.decode(new byte[]{105, 80, 54, 98, 57, 89, 72, 77, 114, 99, 79, 105, 120, 97, 68, 83, 10}, 205), StringDecoder.decode(new byte[]{}, 103) + event.getPluginId() + StringDecoder.decode(new byte[]{}, 165) + event.getParams().toString());
            int priority = event.getPriority();
            // Passes false as the second argument, the same value IntentActionTask uses.
            UploadManager.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger.error(StringResolver.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 218), e);
        }
    }
}
