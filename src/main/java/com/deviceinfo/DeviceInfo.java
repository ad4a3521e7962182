package com.deviceinfo;

import android.os.Build;

/** Values of the device the app runs on. */
public class DeviceInfo {

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }
}
