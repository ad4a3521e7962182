/*
 * Registers one shared ConnectionReceiver for two broadcast actions. init creates a single
 * instance, and its constructor hands a RegisterTask with the application context to TaskExecutor.
 * register instead registers at once on the calling thread.
 */
package com.xiaomi.onetrack.param;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import encrypted.strings.runtime.decode.impl.StringDecoder;

public class ReceiverRegistrar {
    private static final String TAG = StringDecoder.decode(new byte[0], 248);
    /**
     * A single static receiver is used by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ConnectionReceiver();

    private static ReceiverRegistrar instance;

    private ReceiverRegistrar(Context context) {
        // The application context outlives activities, so the background task does not keep an
        // activity or service alive.
        context = context.getApplicationContext();
        TaskExecutor.execute(new RegisterTask(this, context));
    }

    public static void init(Context context) {
        // Later init calls do nothing, even when given a different context.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[0], 206));
        intentFilter.addAction(StringDecoder.decode(new byte[0], 215));
        context.registerReceiver(receiver, intentFilter);
    }
}
