package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the app may read phone state and, below Android 10, the device ids. */
public class PermissionUtil {
    public static boolean canReadPhoneState(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadDeviceIds(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && canReadPhoneState(context);
    }
}
