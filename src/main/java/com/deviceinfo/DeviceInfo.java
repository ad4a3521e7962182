package com.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import ad.lifecycle.AppContext;
import app.overlay.inset.bar.config.AdCallback;

/**
 * The device's ids and build values that the app derives its device id from, the int of the
 * device's config file, and helpers for reports.
 */
public class DeviceInfo {

    /** The id handed in by the device's config file, if any. */
    public static String getIdentifier() {
        return com.gnoibl.DeviceInfo.getStoredDeviceId();
    }

    public static String getDeviceId2() {
        return com.gnoibl.DeviceInfo.getDeviceId2();
    }

    /** The Android id of this device and user. */
    public static String getFingerprint() {
        Context context = AppContext.getInstance().getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** An id made of the build's values, for devices that give no other. */
    public static String getFallbackId() {
        return Build.BOARD + Build.DEVICE + Build.MANUFACTURER + Build.PRODUCT;
    }

    /** The Wi-Fi interface's MAC address, or the default when it can't be read. */
    public static String getMacAddress(String defaultValue) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getHardwareAddress();
                if (network.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /** The int of the device's config file (1 turns debugging on), -1 without one. */
    public static int loadCachedInt() {
        return AdCallback.getInstance().getDebugMode();
    }

    public static String getOrEmpty(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
