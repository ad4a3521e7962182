/*
 * Receives broadcasts and, for either of two actions, writes one log line whose message depends on
 * which action arrived; nothing else is done with the intent.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public final class ActionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ByteDecoder.decode(new byte[]{}, 82)) || action.equals(StringDecoder.decode(new byte[]{}, 131))) {
            // The message is picked by comparing the action with another string; any matching
            // action that differs from it gets the second message.
            String str = action.equals(ByteDecoder.decode(new byte[]{}, 58)) ? ByteDecoder.decode(new byte[]{}, 100) : StringDecoder.decode(new byte[]{}, 213);
            Logger2.log(StringDecoder.decode(new byte[]{}, 172), str);
        }
    }
}
