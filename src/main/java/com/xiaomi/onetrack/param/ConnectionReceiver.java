/*
 * This broadcast receiver only writes logs: each received intent is checked by its action and may
 * produce one info log line, and nothing is stored or passed on.
 */
package com.xiaomi.onetrack.param;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.Placeholder;

public final class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Logs a label for the received action when it is one of the two watched actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Placeholder.timer(new byte[]{}, 96)) || action.equals(Placeholder.timer(new byte[]{}, 124))) {
            // The label depends on whether the action equals one further constant; a watched
            // action that does not match it gets the second label.
            String message = action.equals(StringDecoder.adData(new byte[]{}, 205)) ? Placeholder.timer(new byte[]{}, 135) : Placeholder.timer(new byte[]{}, 191);
            Logger2.info(StringDecoder.adData(new byte[]{}, 10), message);
        }

    }

}
