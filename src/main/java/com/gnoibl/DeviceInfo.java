/*
 * Holds the device and app values used in reports. Getters read Build fields, Settings.Secure,
 * system services and the sticky battery broadcast through context(), which falls back to the
 * shared AppContext when initialize has not run. Most lookups turn a missing context or a failure
 * into "", 0 or -1 instead of throwing. The setters only keep handed-in values in static fields,
 * which start null (the debug flag starts at -1) until their setter runs.
 */
package com.gnoibl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import ad.lifecycle.AppContext;

/**
 * The device and app values the app reports with its events and orders. A config file on the device
 * (app/overlay/inset/bar/config/AdCallback) hands in stored values.
 */
public class DeviceInfo {
    /**
     * Set only by initialize; while it is null, context() uses the AppContext one instead.
     */
    private static Context context;
    /**
     * Starts at -1 and changes only through saveInt.
     */
    private static int debugFlag = -1;
    /**
     * Returned by getStoredDeviceId, so that returns null until saveId has run.
     */
    private static String storedDeviceId;
    private static String storedId2;
    private static String primaryKey;
    private static String secondaryKey;
    private static String tertiaryKey;
    private static String storedName;
    private static String storedVersion;
    private static String storedValue;
    /**
     * Written by saveStoredValue, not by setStoredValue, which writes storedValue.
     */
    private static String routerValue;
    private static String token;

    public static void initialize(Context ctx) {
        // Keeps the application context so a passed Activity is not held by the static field; a
        // null ctx throws here.
        context = ctx.getApplicationContext();
    }

    private static Context context() {
        // This may still return null, so callers either check it or catch the failure.
        return context != null ? context : AppContext.getInstance().getContext();
    }

    public static String getAppPackageName() {
        Context ctx = context();
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getPackageDir() {
        // Returns the package name itself, not a directory path.
        return getAppPackageName();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getStoredDeviceId() {
        return storedDeviceId;
    }

    public static String getStoredId2() {
        return storedId2;
    }

    public static String getDeviceId2() {
        Context ctx = context();
        // The same ANDROID_ID lookup as com.deviceinfo.DeviceInfo.getFingerprint; "" when there is
        // no context or no id.
        String id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    public static String getWifiSsid() {
        try {
            // With no context this throws a NullPointerException, which the catch turns into "",
            // as it does any other failure.
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        try {
            AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // Also reached when there is no context, so 0 can mean either no context or a muted
            // stream.
            return 0;
        }
    }

    private static Intent batteryStatus() {
        Context ctx = context();
        // Registering a null receiver only returns the last sticky battery intent and registers
        // nothing, so there is nothing to unregister.
        return ctx == null ? null : ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** How the device is powered: 0 on battery, else the BatteryManager plug type. */
    public static int getDeviceState() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** Battery charge in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // With level 45 and scale 50 this gives 45*100/50 = 90; the integer division truncates,
        // and the scale check avoids dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting time spent asleep.
        return SystemClock.elapsedRealtime();
    }

    /** Hash of the app's signing certificate, 0 when it has none. */
    public static int getHashCode() {
        try {
            Context ctx = context();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature's hashCode is used; any failure, including no context,
            // gives 0 through the catch.
            return info.signatures == null || info.signatures.length == 0 ? 0 : info.signatures[0].hashCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean openUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startView(Uri.parse(url));
    }

    /** Opens the app store's page of the package. */
    public static boolean openUriInApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return startView(Uri.parse("market://details?id=" + packageName));
    }

    private static boolean startView(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context may be the application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public static void saveInt(int value) {
        debugFlag = value;
    }

    public static void saveId(String value) {
        storedDeviceId = value;
    }

    public static void storeString(String value) {
        // Feeds getStoredId2, despite the generic name.
        storedId2 = value;
    }

    public static void setPrimaryKey(String value) {
        primaryKey = value;
    }

    public static void setSecondaryKey(String value) {
        secondaryKey = value;
    }

    public static void setTertiaryKey(String value) {
        tertiaryKey = value;
    }

    public static void setStoredName(String value) {
        storedName = value;
    }

    public static void setStoredVersion(String value) {
        storedVersion = value;
    }

    public static void setStoredValue(String value) {
        storedValue = value;
    }

    public static void saveStoredValue(String value) {
        routerValue = value;
    }

    public static void storeToken(String value) {
        token = value;
    }
}
