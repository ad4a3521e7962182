/*
 * Forwards a code and reason either to a native method (invokeIfAllowed) or, as the reason alone,
 * to EventReporter's queue (sendLog). Both skip their action when AppContext's service answers a
 * decoded query with a decoded match; invokeIfAllowed also requires AppContext to be enabled.
 */
package com.valrolor;

import app.common.common.core.core.ByteDecoder;
import app.common.common.core.core.StringDecoder;
import app.config.sync2.EventReporter;
import ad.lifecycle.AppContext;

public class NativeBridge {

    public static native void WVekigrthKtV(int code, String reason);

    public static void invokeIfAllowed(int code, String reason) {
        try {
            if (AppContext.instance().getService()!= null && AppContext.instance().getService().query(StringDecoder.decode(new byte[]{},75), "").equals(ByteDecoder.decode(new byte[]{-40},232))) {
            } else if (AppContext.instance().isEnabled()) {
                WVekigrthKtV(code, reason);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public static void sendLog(int code, String reason) {
        if (AppContext.instance().getService()!= null) {
            String s = AppContext.instance().getService().query(StringDecoder.decode(new byte[]{},8), "");
            if (s.equals(ByteDecoder.decode(new byte[]{-125},179))) {
                return;
            }
        }
        // Reached when no service exists or its answer differs.
        EventReporter.sharedInstance().enqueue(reason);

    }
}
