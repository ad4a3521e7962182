package app.cache.store.disk.provider.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.codec.text.strings.ByteCipher;
import app.core.codec.text.strings.ByteDecoder;
import app.cache.store.disk.util.JsonUtil;

/**
 * 检查更新
 */
public class VersionChecker {
    public static long bannerViews = -1L;
    public static String application=  "";

    /**
     * 存储版本信息
     */
    public static void storeVersion(Context ctx) {
        long code = getVersionCode(ctx);
        JsonUtil.putLong(ByteDecoder.decode(new byte[]{}, 181), "", code);
        String app = application;
        JsonUtil.putString(ByteCipher.decode(new byte[]{}, 98), "", app);
    }

    public static boolean isUpdateNeeded(Context ctx) {
        boolean can = JsonUtil.getBoolean(ByteCipher.decode(new byte[]{}, 217), "");
        boolean canUpdate = true;
        if (can && JsonUtil.getBoolean(ByteCipher.decode(new byte[]{}, 20), "")) {
            long code = getVersionCode(ctx);
            long storedCode = JsonUtil.getLong(ByteDecoder.decode(new byte[]{}, 21), "", -1L);
            // the stored version name is looked up with the current version name as key
            String storedName = JsonUtil.getString(application, "", "");
            if (code == storedCode && application.equals(storedName)) {
                canUpdate = false;
            }
        }
        return canUpdate;
    }

    public static long getVersionCode(Context ctx) {
        if (bannerViews == -1) {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    bannerViews = packageInfo.getLongVersionCode();
                } else {
                    bannerViews = packageInfo.versionCode;
                }
                application = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                bannerViews = -1;
            }
        }
        return bannerViews;
    }
}
