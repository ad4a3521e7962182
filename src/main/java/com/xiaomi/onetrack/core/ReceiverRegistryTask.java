/*
 * Calls the static ReceiverRegistry.register with the stored context, so registration happens on
 * whichever thread runs this task.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/** Registers the registry's receiver from a pool thread. */
public class ReceiverRegistryTask implements Runnable {
    public final ReceiverRegistry registry;
    public final Context context;

    public ReceiverRegistryTask(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
