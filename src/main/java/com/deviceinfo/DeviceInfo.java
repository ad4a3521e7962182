package com.deviceinfo;

/** The device values the app keeps; the ad SDK's debug switch is the cached int 1. */
public class DeviceInfo {
    private static int cachedInt;

    public static int loadCachedInt() {
        return cachedInt;
    }
}
