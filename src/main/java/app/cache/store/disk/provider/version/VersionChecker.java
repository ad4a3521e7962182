/*
 * Reads this app's version code and name from PackageManager, caches them in static fields and
 * saves them through PrefsStore, so isUpdateNeeded can compare the current pair with the saved
 * one.
 */
package app.cache.store.disk.provider.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.codec.text.strings.ByteCipher;
import app.core.codec.text.strings.ByteDecoder;
import app.config.bootstrap.PrefsStore;

/**
 * 检查更新
 */
public class VersionChecker {
    /**
     * -1 means not yet read or the lookup failed, so getVersionCode queries again.
     */
    public static long versionCode = -1L;
    public static String versionName=  "";

    /**
     * 存储版本信息
     */
    public static void storeVersion(Context ctx) {
        // Called first because it also fills versionName; otherwise the initial empty name could
        // be stored.
        long code = getVersionCode(ctx);
        PrefsStore.putLong(ByteDecoder.decode(new byte[]{}, 181), "", code);
        PrefsStore.putString(ByteCipher.decode(new byte[]{}, 98), "", versionName);
    }

    public static boolean isUpdateNeeded(Context ctx) {
        boolean can = PrefsStore.getBoolean(ByteCipher.decode(new byte[]{}, 217), "", false);
        // An update counts as needed unless both flags are set and neither the code nor the name
        // changed.
        boolean canUpdate = true;
        if (can && PrefsStore.getBoolean(ByteCipher.decode(new byte[]{}, 20), "", false)) {
            long code = getVersionCode(ctx);
            long storedCode = PrefsStore.getLong(ByteDecoder.decode(new byte[]{}, 21), "", -1L);
            String storedName = PrefsStore.getString(ByteCipher.decode(new byte[]{}, 98), "", "");
            // E.g. current code 12, stored code 12 and equal names give false; stored code 11
            // gives true.
            if (code == storedCode && versionName.equals(storedName)) {
                canUpdate = false;
            }
        }
        return canUpdate;
    }

    public static long getVersionCode(Context ctx) {
        if (versionCode == -1) {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                // From API 28 the long value also carries versionCodeMajor in its high 32 bits;
                // older releases only have the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Keeps the sentinel so a later call retries, and versionName stays unchanged.
                versionCode = -1;
            }
        }
        return versionCode;
    }
}
