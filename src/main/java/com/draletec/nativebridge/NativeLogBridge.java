/*
 * Forwards log messages to one process-wide listener. setCallback stores the listener in a static
 * field, and log passes each level, tag and message to the current listener, or writes an Android
 * error log entry when none is set. The other static methods are native entry points with no Java
 * body.
 */
package com.draletec.nativebridge;

import android.util.Log;

import stringprotect.runtime.internal.codec.decoders.PlaceholderHolder;

public class NativeLogBridge {

    public interface LogCallback {
        void onLog(int level, String tag, String message);
    }

    /**
     * Static and unsynchronized, so the last setCallback call wins, and setting null sends later
     * messages to the error-log branch.
     */
    private static LogCallback callback;

    public static void setCallback(LogCallback cb) {
        callback = cb;
    }

    public static void log(int level, String tag, String message) {
        // Reading the field once means the null check and the call use the same listener even if
        // another thread changes it in between.
        LogCallback cb = callback;
        if (cb != null) {
            cb.onLog(level, tag, message);
        } else {
            Log.e(PlaceholderHolder.decode(new byte[]{}, 93), PlaceholderHolder.decode(new byte[]{}, 209));
        }
    }

    // native methods
    public static native void SfFmNVViAhxduAZSgt();
    public static native void jitefPumqHwCR();
    public static native void LjNFqXKFHDxkUtcokC();
    public static native void WvvioSu(int level);
    public static native void PJtwYOmyIS(int v);
    public static native void QnSibjRoMwkJpqlYBSi(int a, int b);
    public static native void nxvrh(int x, int y);
    public static native void qpzKf();
    public static native void rHSNBplOtrBIeNYVY(String v1, String v2, String v3, String v4);
    public static native void lSCsQC();
    public static native void sWELDVM(int code, float value);
}
