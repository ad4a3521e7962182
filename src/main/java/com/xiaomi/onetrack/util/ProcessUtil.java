package com.xiaomi.onetrack.util;

import android.app.Application;
import android.os.Build;

import com.xiaomi.onetrack.core.AppContext;

/** Whether this process is one of the app's other processes. */
public class ProcessUtil {
    public static boolean isSubProcess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        String name = Application.getProcessName();
        return name != null && !name.equals(AppContext.getPackageName());
    }
}
