/*
 * Handles a received Intent. For either of two matched actions, it dispatches pending uploads at a
 * priority chosen by the action and asks UploadScheduler to schedule an upload. Any other action
 * does nothing.
 */
package com.xiaomi.onetrack.retry;

import android.content.Intent;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringResolver;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

public class IntentActionTask implements Runnable {
    public final ActionReceiver owner;
    public final Intent intent;

    public IntentActionTask(ActionReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringResolver.decode(new byte[]{}, 75))
                || action.equals(StringResolver.decode(new byte[]{}, 162))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 114), StringResolver.decode(new byte[]{}, 105));

            // The priority is 0 when the action equals this third constant and 2 for any other
            // action that passed the check above.
            int priority = action.equals(StringResolver.decode(new byte[]{}, 188))
                    ? 0 : 2;
            UploadManager.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().scheduleUpload();
        }
    }
}
