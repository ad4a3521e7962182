/*
 * Static upload switches: an enabled flag read and set under the class lock, a check that both
 * configured key values are present and CompatUtil.check reports false, a sync check, and a
 * per-level delay lookup.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.CompatUtil;

import guard.runtime.text.decode.impl.StringDecoder;
import guard.runtime.text.decode.impl.Placeholder;

public class UploadPolicy {
    private static String TAG = Placeholder.timer(new byte[0], 189);
    private static volatile boolean ifAllowUpload = true;
    private static volatile boolean isUploadPolicyEnable = false;

    public static synchronized boolean isEnabled() {
        return isUploadPolicyEnable;
    }

    public static boolean canUpload() {
        boolean z = true;
        try {
            String[] keyValues = com.xiaomi.onetrack.config2.ConfigManager.getInstance().getKeyValues();
            // i is 1 only when the first two key values are both non-empty; a null or too-short
            // array throws and is caught as a refusal.
            int i = (TextUtils.isEmpty(keyValues[0]) || TextUtils.isEmpty(keyValues[1])) ? 0 : 1;
            boolean isUploadPolicyExceedLimit = CompatUtil.check(TAG);
            if (i == 0 || isUploadPolicyExceedLimit) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            Logger2.log(TAG, StringDecoder.adData(new byte[0], 74), e);
            return false;
        }
    }

    public static boolean isSyncAllowed() {
        return com.xiaomi.onetrack.sync.SyncChecker.check();
    }

    // 根据级别获取上传延时，默认60000
    public static int getTimeout(int i) {
        // When logging is disabled the delay is always 0.
        if (Logger2.DISABLED) {
            Logger2.log(TAG, StringDecoder.adData(new byte[0], 244));
            return 0;
        }
        int i2 = 60000;
        try {
            // Reads the value at i + 1, so level 2 uses index 3; any exception, such as a missing,
            // null or non-Integer value, keeps the 60000 default.
            i2 = (Integer) ConfigManager.getSampleRates().get(i + 1);
        } catch (Exception e) {
        }
        Logger2.log(TAG, Placeholder.timer(new byte[0], 102) + i2);
        return i2;
    }

    public static synchronized void setEnabled(boolean enabled) {
        isUploadPolicyEnable = enabled;
    }
}
