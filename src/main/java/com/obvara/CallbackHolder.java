/*
 * Routes events to a single static listener and declares native entry points. A listener must be
 * set with setListener before dispatchEvent can deliver anything.
 */
package com.obvara;

import android.util.Log;

import app.common.strings.codec.impl.Placeholder;
import app.common.strings.codec.impl.StringDecoder;

public class CallbackHolder {
    /**
     * One shared listener for the process, and a later setListener call replaces the earlier one.
     */
    private static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    public interface Listener {
        void onEvent(int eventId, String key, String value);
    }

    public static void dispatchEvent(int eventId, String key, String value) {
        // Reading the field once means the null check and the call both use the same reference,
        // even if setListener runs in between.
        Listener l = listener;
        if (l != null) {
            l.onEvent(eventId, key, value);
        } else {
            Log.e(Placeholder.bannerViews(new byte[]{}, 218), 
StringDecoder.bannerViews(new byte[]{}, 21));
        }
    }

    public static native void EPfPicyHWmrZ();
    public static native void GWkCGk();
    public static native void WdXbQi(int id);
    public static native void qBDjd(int id);
    public static native void SszQqkbtVgSCJGUw(int id, float vol);
    public static native void NJmN(int id, int flag);
    public static native void PGvJYtxkCHFwpODSdwN(int id, int value);
    public static native void WSxFfithtX();
    public static native void WeLyhMpHzMUJuy();
    public static native void ooQMBT();
    public static native void wMbPKtvYY(String param1, String param2, String param3, String param4);
}
