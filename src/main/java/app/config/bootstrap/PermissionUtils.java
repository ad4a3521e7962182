/*
 * Checks, requests and looks up declared Android permissions. hasPermission uses ContextCompat
 * from API 23 and PackageManager.checkPermission below it. hasPermissions and requestPermissions
 * take varargs lists, and isPermissionDeclared reads the requested list from PackageInfo.
 */
package app.config.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * 检测权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // 23
        {
            if(ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                return true ;
            }
            else {
                return false ;
            }
        }
        else {
            if(context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true ;
            }
            else {
                return false ;
            }
        }
    }

    /**
     * Stops at the first denied permission; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for(String permission : permissions)
            if(!hasPermission(context, permission))
                return false ;
        return true ;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if(permissions == null || permissions.length <= 0)
            return ;

        try {
            // Request code 1 comes back to the activity's onRequestPermissionsResult. Any
            // exception is swallowed, so the caller gets no sign of failure.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
        catch (Exception e) {
        }
    }

    public static boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requiredPermissions = info.requestedPermissions;

            for (String p : requiredPermissions) {
                // This is a substring test, so a short name such as "CAMERA" matches
                // "android.permission.CAMERA".
                if (p.contains(permission)) {
                    return true;
                }
            }
        }
        catch (PackageManager.NameNotFoundException notFound) {
        }

        // Reached when nothing matches or the package name is not found.
        return false;
    }

}
