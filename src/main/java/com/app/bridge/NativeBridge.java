package com.app.bridge;

/** The engine's start call: its native library starts and, once ready, calls RemoteConfig.notifyCallback(). */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static native void init();
}
