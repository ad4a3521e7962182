/*
 * Routes log messages from callers to one static listener: setListener stores a LogListener and
 * notifyListener forwards each message to it, or writes an error to the Android log when none is
 * set. The class also declares native static methods whose bodies live in native code.
 */
package com.dorronex;

import android.util.Log;

import core.base.base.util.util.StringDecoder;
import core.base.base.util.util.TextDecoder;

public class NativeLogBridge {

    /**
     * Only one listener is held, so a later setListener call replaces the earlier one, and setting
     * null sends messages back to the error-log path.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(int libId, String fileName, String log);
    }

    public static void setListener(LogListener listener) {
        NativeLogBridge.listener=listener;
    }

    public static void notifyListener(int libId, String fileName, String log) {
        if (listener != null) {
            listener.onLog(libId, fileName, log);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 165),TextDecoder.decode(new byte[]{}, 53));
        }
    }

    public static native void tLsSowhfrcZSwd(String env, String x, String v);

    public static native void URZdfNlxrT(int m);

    public static native void IKxkuIstBGizIGozb(String m);

    public static native void ldsbDkiQNlMxl(String m);

    public static native void SOiMyVkqcgqT(int v, int h);

    public static native void iKVuitbSbQky(String m);

    public static native void oXwBPVuQQx(String m, String n, String k);

    public static native void YQgRC(int h, int v);
}
