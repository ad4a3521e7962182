/*
 * Decides whether the running code is in the app's main process, the one whose name equals the
 * package name. getProcessName tries three sources in turn: a reflective static call, a read from
 * a file path, and a lookup of this pid among ActivityManager's running processes. It moves to the
 * next source whenever one returns an empty string. Each source catches its own failures and
 * returns "" rather than throwing.
 */
package app.cache.asset.loader.zip;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.asset.asset.loader.loader.AltStringDecoder;
import app.asset.asset.loader.loader.StringDecoder;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class Request {

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // An empty name from all three sources gives false.
        return packageName.equals(processName) && processName.length() > 0;
    }

    /**
     * Returns "" when the system gives no process list or no entry carries this process's pid.
     */
    public static String getProcessNameByPid(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 64));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * Loads a class by name through the Application class loader without initializing it, then
     * invokes a declared no-argument method with a null receiver, so that method must be static.
     * Any failure, or a result that is not a String, yields "".
     */
    public static String getProcessNameReflective(Context context) {
        String activityThreadClassName = StringDecoder.decode(new byte[]{}, 216);
        Class<?> activityThread;
        try {
            activityThread = Class.forName(activityThreadClassName, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        String methodName = AltStringDecoder.decode(new byte[]{}, 159);
        try {
            Method getProcessName = activityThread.getDeclaredMethod(methodName);
            getProcessName.setAccessible(true);
            Object result = getProcessName.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameReflective(context);
        if (processName.isEmpty()) {
            processName = readProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameByPid(context);
            }
        }
        return processName;
    }

    /**
     * Reads the file one byte at a time and decodes the bytes read with a named charset. Returns
     * "" if the file cannot be opened or yields no bytes.
     */
    public static String readProcessNameFromFile() {
        String path = StringDecoder.decode(new byte[]{}, 215);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int b;
            int idx = 0;
            // Stops at the first zero byte, at end of stream (-1) or after 256 bytes. A
            // NUL-terminated name therefore keeps only the part before the terminator, and a
            // longer name is cut to 256 bytes.
            while ((b = fis.read()) > 0 && idx < buffer.length) {
                buffer[idx++] = (byte) b;
            }
            if (idx > 0) {
                String charset = AltStringDecoder.decode(new byte[]{}, 240);
                return new String(buffer, 0, idx, charset);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing is wrapped separately, so an error there is only printed and the method
            // still returns.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
