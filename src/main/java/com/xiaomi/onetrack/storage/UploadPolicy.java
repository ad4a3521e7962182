/*
 * Static checks that gate uploading: the wait for a given interval index, network connectivity,
 * and whether upload ids and device state allow sending. It also holds a synchronized enabled flag
 * that starts false.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.DeviceInfo;

import stringguard.runtime.internal.codec.decoder.ByteDecoder;
import stringguard.runtime.internal.codec.decoder.StringDecoder;

public class UploadPolicy {
    private static volatile boolean enabled = false;
    private static volatile boolean initialized = true;
    private static String logTag = ByteDecoder.decode(new byte[]{}, 104);

    /**
     * In debug mode the wait is always 0. Otherwise the configured list is read at index + 1, so
     * index 0 takes the second entry. Any failure, such as a missing or too-short list, keeps the
     * 60000 default.
     */
    public static int getInterval(int index) {
        if (Logger2.debugMode) {
            Logger2.debug(logTag, ByteDecoder.decode(new byte[]{}, 127));
            return 0;
        }
        int result = 60000;
        try {
            result = RemoteConfigManager.getIntervals().get(index + 1);
        } catch (Exception ignored) {
        }
        Logger2.debug(logTag, StringDecoder.decode(new byte[]{}, 180) + result);
        return result;
    }

    public static boolean checkNetwork() {
        return NetworkUtil.isNetworkConnected();
    }

    /**
     * Upload needs the first two ids to be non-empty and the device not to be blocked. A null or
     * too-short id array throws and, like any other exception, is logged and gives false.
     */
    public static boolean canUpload() {
        try {
            String[] ids = RemoteConfig.getInstance().getIds();
            boolean hasIds = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);

            boolean blockedDevice = DeviceInfo.isBlocked(logTag);

            return hasIds && !blockedDevice;
        } catch (Exception e) {
            Logger2.debug(logTag, ByteDecoder.decode(new byte[]{}, 15), e);
        }
        return false;
    }

    public synchronized static boolean getEnabled() {
        return enabled;
    }

    public synchronized static void setEnabled(boolean b) {
        enabled = b;
    }
}
