/*
 * Gathers device facts from system properties, the default Locale and TimeZone, Build fields and
 * the context held by AppContext. Every method is static and reads afresh on each call, with
 * nothing cached. The region and international checks both go through getRegion, so the system
 * region property wins over the locale country whenever it is set.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;

import java.util.Locale;
import java.util.TimeZone;

/** Device facts for events and requests: region, locale, model, build, ids, process state. */
public class DeviceInfo {
    private static final String REGION_PROPERTY = "ro.miui.region";

    /** Whether the SDK may not use the network: the app holds no INTERNET permission. */
    public static boolean isBlocked(String tag) {
        // This checks only the permission grant, not whether a network is reachable. A warning is
        // logged under the caller's tag on every call that finds it blocked.
        boolean blocked = AppContext.getContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED;
        if (blocked) {
            Logger2.w(tag, "network use is not permitted");
        }
        return blocked;
    }

    /** Whether the device names its region in its system settings. */
    public static boolean hasInternationalSetting() {
        return !TextUtils.isEmpty(DeviceUtil.getSysProp(REGION_PROPERTY));
    }

    public static boolean isInternational() {
        // The comparison ignores case, so "cn" from either source counts as domestic. An empty
        // region, meaning no property and a locale with no country, counts as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static String getRegion() {
        String region = DeviceUtil.getSysProp(REGION_PROPERTY);
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getCountry() {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getOsName() {
        return isMiui() ? "MIUI" : "Android";
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isPad() {
        // The mask keeps only the size bits of screenLayout. A large or extra-large layout passes.
        return (AppContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getImei() {
        return DeviceUtil.getImei(AppContext.getContext());
    }

    public static String getSerial() {
        return DeviceUtil.getSerialNumber(AppContext.getContext());
    }

    public static String getMiuiVersion() {
        return DeviceUtil.getMiuiVersion();
    }

    /** The importance of this process: foreground, visible, service, cached. */
    public static int getProcessState() {
        // getMyMemoryState fills a fresh info object for the calling process. A lower importance
        // value means a more foreground state.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }
}
