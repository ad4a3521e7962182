/*
 * Registers the shared ActionReceiver for two broadcast actions. Only the first init call creates
 * the instance, and its constructor hands the application context to a ReceiverRegistryTask run on
 * ThreadPool. register skips both steps and registers directly on the caller's thread with
 * whatever context it is given.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.ThreadPool;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    /**
     * A single receiver object is reused, so every registration delivers to the same
     * ActionReceiver.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String LOG_TAG = ByteDecoder.decode(new byte[]{}, 62);

    private ReceiverRegistry(Context context) {
        ThreadPool.execute(new ReceiverRegistryTask(this, context.getApplicationContext()));
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 86));
        intentFilter.addAction(ByteDecoder.decode(new byte[]{}, 143));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Once the instance exists, later calls do nothing, even when given a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }
}
