/*
 * Reacts to an Intent passed in from StoreBroadcastReceiver. For either of two matching actions it
 * logs, asks UploadManager to dispatch at priority 0 or 2 depending on the action, then asks
 * UploadScheduler to trigger an upload. Any other action is ignored.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class IntentActionTask implements Runnable {

    public final StoreBroadcastReceiver receiver;
    public final Intent intent;

    public IntentActionTask(StoreBroadcastReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // An Intent with no action gives null here, and the equals call below then throws a
        // NullPointerException out of run.
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 239)) || action.equals(StringDecoder.decode(new byte[]{}, 110))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 126), ByteDecoder.decode(new byte[]{}, 35));
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 185)) ? 0 : 2;
            UploadManager.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
