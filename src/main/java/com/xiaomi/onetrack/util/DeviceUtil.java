/*
 * Gathers device identifiers and hardware facts: phone-slot ids, subscriber ids, serial, ids
 * fetched from a bound service, model, display and storage figures. Most public getters share one
 * pattern: return a cached static value if it is non-empty, otherwise load it, cache it only when
 * non-empty and return "" on failure, so an empty result is retried on every call. Raw slot ids
 * flow from loadDeviceIds or loadMeidList into primaryImei, secondaryImei and cachedMeid, and the
 * digest and encoded getters hash those with HashUtils. Reflection handles are resolved once in
 * the static initializer, and later calls skip any path whose handle stayed null.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obfuscation.strings.strings.decoder.decoder.PlaceholderHolder;
import obfuscation.strings.strings.decoder.decoder.StringDecoder;

public class DeviceUtil {
    /**
     * Each cached string below is filled lazily by its getter and only with a non-empty value;
     * none is ever reset, except cachedGaid through clearGaidCache.
     */
    private static String cachedDefaultDigestImei;
    private static String cachedDefaultDigestSecondImei;
    private static String cachedEncodedMeid;
    private static String reservedCache;
    private static String cachedEncodedSerial;
    /**
     * Null means isOfficialBuild has not run yet; once set, the answer is kept for the life of the
     * process.
     */
    private static Boolean cachedSignatureMatch;
    private static String cachedDeviceType;
    // 保证只读取一次
    private static volatile boolean idsLoaded;
    /**
     * Holds whatever the first permitted load produced, which may be null or an empty list; once
     * idsLoaded is true, loadDeviceIds returns this value without reloading.
     */
    private static volatile List<String> loadedIds;
    public static final int IMEI_LENGTH = 15;
    public static final int IMSI_MIN_LENGTH = 6;
    private static final String NULL_TAG = null;
    private static final String NULL_VALUE = null;
    private static final int VALID_IMEI_LENGTH = 15;
    private static final int VALID_MEID_LENGTH = 14;
    // 缓存imei列表
    private static volatile String primaryImei;
    /**
     * Set only when the loaded id list has two or more entries, so on single-slot devices it stays
     * null and getSecondImei returns "".
     */
    private static volatile String secondaryImei;
    private static String cachedMeid;
    private static String cachedDigestImei;
    private static String cachedDigestSecondImei;
    private static String cachedDigestMeid;
    private static String cachedEncodedImei;
    private static String cachedEncodedSecondImei;

    /**
     * Resolved once in the static block; a null handle means that lookup failed, and each caller
     * checks for null and falls back or returns null.
     */
    private static Method sysPropGetMethod;
    /**
     * Result of a static no-argument call; imeiListMethod, meidListMethod and imeiMethod are all
     * invoked on this receiver.
     */
    private static Object telephonyInstance;
    private static Method imeiListMethod;
    private static Method meidListMethod;
    private static Method imeiMethod;
    /**
     * Resolved only on LOLLIPOP and later; getSimImeiList invokes it on a TelephonyManager with a
     * slot index.
     */
    private static Method simIdMethod;
    private static final String TAG;

    static {
        // Each lookup sits in its own try, so a failure in one leaves the other handles intact;
        // failures are only logged and the affected fields stay null.
        try {
            sysPropGetMethod = Class.forName(StringDecoder.decode(new byte[]{}, 66))
                    .getMethod(StringDecoder.decode(new byte[]{}, 226), String.class);
        } catch (Throwable e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 18) + e.getMessage());
        }

        try {
            Class<?> clazz = Class.forName(PlaceholderHolder.decode(new byte[]{}, 69));
            // 获取telephonyInstance
            telephonyInstance = clazz.getMethod(PlaceholderHolder.decode(new byte[]{}, 182)).invoke(null);
            imeiListMethod = clazz.getMethod(PlaceholderHolder.decode(new byte[]{}, 55));
            meidListMethod = clazz.getMethod(PlaceholderHolder.decode(new byte[]{}, 146));
            imeiMethod = clazz.getMethod(StringDecoder.decode(new byte[]{}, 193), int.class);
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 237), PlaceholderHolder.decode(new byte[]{}, 149) + e.getMessage());
        }

        try {
            // On older releases simIdMethod stays null, so getSimImeiList returns null at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                simIdMethod = Class.forName(PlaceholderHolder.decode(new byte[]{}, 246))
                        .getMethod(StringDecoder.decode(new byte[]{}, 100), int.class);
            }
        } catch (Throwable e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 50),
                    PlaceholderHolder.decode(new byte[]{}, 103) + e.getMessage());
        }
        // TAG is assigned after all lookups, whichever of them failed.
        TAG = PlaceholderHolder.decode(new byte[]{}, 219);
    }

    /**
     * Relies on loadMeidList setting cachedMeid as a side effect rather than on its returned list;
     * returns "" when permission is missing or no valid value is found, and nothing is cached
     * then.
     */
    private static String getMeid(Context context) {
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        } else {
            loadMeidList(context);
            if (!TextUtils.isEmpty(cachedMeid)) {
                return cachedMeid;
            }
        }
        return "";
    }

    /**
     * Reads slot 0 always and slot 1 only when isDualSim reports two slots, adding each value only
     * if isValidImei accepts it. Returns an empty list when no slot gives a valid value, but null
     * when simIdMethod is unavailable or a call throws; loadDeviceIds caches either outcome.
     */
    private static List<String> getSimImeiList(Context context) {
        if (simIdMethod != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(StringDecoder.decode(new byte[]{}, 244));
                // The int 0 is boxed to match the int parameter type resolved in the static block;
                // the result is cast to String.
                String imei0 = (String) simIdMethod.invoke(telephonyManager, 0);
                if (isValidImei(imei0)) {
                    imeiList.add(imei0);
                }
                if (isDualSim()) {
                    String imei1 = (String) simIdMethod.invoke(telephonyManager, 1);
                    if (isValidImei(imei1)) {
                        imeiList.add(imei1);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 108), PlaceholderHolder.decode(new byte[]{}, 41) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Path for releases before LOLLIPOP: obtains TelephonyManager instances through static factory
     * methods of a reflectively loaded class, a no-argument one on single-slot devices and one
     * taking a slot index for slots 0 and 1 otherwise. Any reflection or permission failure is
     * caught as Throwable and yields null.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListLegacy(Context context) {
        try {
            List<String> imeis = new ArrayList<>();
            Class<?> telephonyManager = Class.forName(PlaceholderHolder.decode(new byte[]{}, 229));
            if (!isDualSim()) {
                Method method = telephonyManager.getMethod(PlaceholderHolder.decode(new byte[]{}, 230));
                TelephonyManager telephonyManager1 = (TelephonyManager) method.invoke(null);
                String imei = telephonyManager1.getDeviceId();
                if (isValidImei(imei)) {
                    imeis.add(imei);
                }
            } else {
                Method method = telephonyManager.getMethod(PlaceholderHolder.decode(new byte[]{}, 74), int.class);
                TelephonyManager telephony0 = (TelephonyManager)
                        method.invoke(null, 0);
                String imei0 = telephony0.getDeviceId();

                method = telephonyManager.getMethod(StringDecoder.decode(new byte[]{}, 25), int.class);
                TelephonyManager telephony1 = (TelephonyManager)
                        method.invoke(null, 1);
                String imei1 = telephony1.getDeviceId();
                // Both slots are read before either is validated, so an exception on slot 1 also
                // discards a valid slot 0 value and the method returns null.
                if (isValidImei(imei0)) {
                    imeis.add(imei0);
                }
                if (isValidImei(imei1)) {
                    imeis.add(imei1);
                }
            }
            return imeis;
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 23) + e.getMessage());
        }
        return null;
    }

    /**
     * Tries two sources in order: a list from meidListMethod on telephonyInstance, accepted only
     * if it is non-empty and every entry passes isValidMeid, then a single value from a getter on
     * the system-service TelephonyManager. Either success sets cachedMeid; null is returned
     * without permission or when neither source gives a valid value.
     */
    @SuppressLint("MissingPermission")
    private static List<String> loadMeidList(Context context) {
        if (PermissionUtil.canReadDeviceIds(context)) {
            if (meidListMethod != null) {
                try {
                    List<String> meidList = (List<String>) meidListMethod.invoke(telephonyInstance);
                    if (meidList != null && meidList.size() > 0 && !hasInvalidMeid(meidList)) {
                        // Sorting in place makes cachedMeid the entry that sorts first as a
                        // string; of two valid 14-character values ending in 2 and 1 with the same
                        // prefix, the one ending in 1 is cached.
                        Collections.sort(meidList);
                        cachedMeid = meidList.get(0);
                        return meidList;
                    }
                } catch (Exception e) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 187), PlaceholderHolder.decode(new byte[]{}, 144) + e.getMessage());
                }
            }

            String meid = null;
            try {
                Class<?> telephonyManager = Class.forName(PlaceholderHolder.decode(new byte[]{}, 32));
                // The class object and the service instance are obtained separately; the getter is
                // resolved on the class and invoked on the instance.
                TelephonyManager telephonyManagerInstance = (TelephonyManager) context.getSystemService(PlaceholderHolder.decode(new byte[]{}, 137));

                if (telephonyManager != null) {
                    // From O on the getter name comes from a decoded constant; earlier releases
                    // take the name from the 17-byte array built below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method method = telephonyManager.getMethod(PlaceholderHolder.decode(new byte[]{}, 123));
                        if (method != null) {
                            meid = (String) method.invoke(telephonyManagerInstance);
                        }
                    } else {
                        // These bytes are passed with 86 to PlaceholderHolder.decode, and the
                        // result is used only as the method name for the pre-O getter.
                        byte[] encoded = new byte[17];
                        encoded[0] = 77;
                        encoded[1] = 86;
                        encoded[2] = 81;
                        encoded[3] = 103;
                        encoded[4] = 90;
                        encoded[5] = 65;
                        encoded[6] = 70;
                        encoded[7] = 51;
                        encoded[8] = 72;
                        encoded[9] = 110;
                        encoded[10] = 48;
                        encoded[11] = 89;
                        encoded[12] = 85;
                        encoded[13] = 84;
                        encoded[14] = 85;
                        encoded[15] = 61;
                        encoded[16] = 10;

                        Method method = telephonyManager.getMethod(PlaceholderHolder.decode(encoded, 86));
                        if (method != null) {
                            meid = (String) method.invoke(telephonyManagerInstance);
                        }
                    }
                }

                // A null from either getter, or a value of any length other than 14, fails here
                // and the method falls through to return null.
                if (isValidMeid(meid)) {
                    List<String> meids = new ArrayList<>();
                    meids.add(meid);
                    cachedMeid = meid;
                    return meids;
                }
            } catch (Throwable e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 166) + e.getMessage());
            }
        }
        return null;
    }

    /** 是否是大屏幕（平板）*/
    private static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; both LARGE and the higher XLARGE size class
        // pass the comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 是否是PAD设备 */
    private static boolean isPadDevice(Context context) {
        // A television UI mode type also counts as a pad, even when the screen layout size is
        // below LARGE.
        return isLargeScreen(context) ||
                (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                        == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Public alias for readSystemProperty; it returns null only when the reflective getter is
     * missing or throws.
     */
    public static String getSysProp(String key) {
        return readSystemProperty(key);
    }

    /**
     * Hashes getImei with HashUtils.digestPrimaryHex once and reuses the result; getEncodedImei
     * and getDefaultDigestImei follow the same steps with digestSecondaryHex and digestDefaultHex
     * and keep separate caches.
     */
    public static String getDigestImei(Context context) {
        if (!TextUtils.isEmpty(cachedDigestImei)) {
            return cachedDigestImei;
        } else {
            String imei = getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedDigestImei = HashUtils.digestPrimaryHex(imei);
                return cachedDigestImei;
            }
        }
        return "";
    }

    public static String getEncodedImei(Context context) {
        if (!TextUtils.isEmpty(cachedEncodedImei)) {
            return cachedEncodedImei;
        } else {
            String imei = getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedEncodedImei = HashUtils.digestSecondaryHex(imei);
                return cachedEncodedImei;
            }
        }
        return "";
    }

    public static String getDefaultDigestImei(Context context) {
        if (!TextUtils.isEmpty(cachedDefaultDigestImei)) {
            return cachedDefaultDigestImei;
        } else {
            String imei = getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedDefaultDigestImei = HashUtils.digestDefaultHex(imei);
                return cachedDefaultDigestImei;
            }
        }
        return "";
    }

    /**
     * Mirrors getImei for the second entry of the sorted id list.
     */
    public static String getSecondImei(Context context) {
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }

        // Called for its side effect of filling primaryImei and secondaryImei; its returned list
        // is ignored here.
        loadDeviceIds(context);

        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }

        return "";
    }

    /**
     * Same caching steps as getDigestImei, applied to getSecondImei, so it stays "" on single-slot
     * devices.
     */
    public static String getDigestSecondImei(Context context) {
        if (!TextUtils.isEmpty(cachedDigestSecondImei)) {
            return cachedDigestSecondImei;
        } else {
            String imei = getSecondImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedDigestSecondImei = HashUtils.digestPrimaryHex(imei);
                return cachedDigestSecondImei;
            }
        }
        return "";
    }

    public static String getEncodedSecondImei(Context context) {
        if (!TextUtils.isEmpty(cachedEncodedSecondImei)) {
            return cachedEncodedSecondImei;
        } else {
            String imei = getSecondImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedEncodedSecondImei = HashUtils.digestSecondaryHex(imei);
                return cachedEncodedSecondImei;
            }
        }
        return "";
    }

    public static String getDefaultDigestSecondImei(Context context) {
        if (!TextUtils.isEmpty(cachedDefaultDigestSecondImei)) {
            return cachedDefaultDigestSecondImei;
        } else {
            String imei = getSecondImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedDefaultDigestSecondImei = HashUtils.digestDefaultHex(imei);
                return cachedDefaultDigestSecondImei;
            }
        }
        return "";
    }

    /**
     * Hashes the value from getMeid; as with the IMEI digests, a "" result is not cached, so each
     * call repeats the permission-gated lookup.
     */
    public static String getDigestMeid(Context context) {
        if (!TextUtils.isEmpty(cachedDigestMeid)) {
            return cachedDigestMeid;
        } else {
            String meid = getMeid(context);
            if (!TextUtils.isEmpty(meid)) {
                cachedDigestMeid = HashUtils.digestPrimaryHex(meid);
                return cachedDigestMeid;
            }
        }
        return "";
    }

    public static String getEncodedMeid(Context context) {
        if (!TextUtils.isEmpty(cachedEncodedMeid)) {
            return cachedEncodedMeid;
        } else {
            String meid = getMeid(context);
            if (!TextUtils.isEmpty(meid)) {
                cachedEncodedMeid = HashUtils.digestSecondaryHex(meid);
                return cachedEncodedMeid;
            }
        }
        return "";
    }

    private static String cachedAndroidId;
    /**
     * Returns whatever SignatureHelper.getRomName yields and caches it when non-empty; on failure
     * it returns "" and tries again on the next call.
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        } else {
            String id = SignatureHelper.getRomName(context);
            if (!TextUtils.isEmpty(id)) {
                cachedAndroidId = id;
                return cachedAndroidId;
            }
        }
        return "";
    }

    private static String cachedSerial;
    /** Access Serial */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        } else {
            // getSerialCompat also writes cachedSerial itself on success, so both paths leave the
            // same field set.
            String serial = getSerialCompat(context);
            if (!TextUtils.isEmpty(serial)) {
                cachedSerial = serial;
                return cachedSerial;
            }
        }
        return "";
    }

    private static String cachedHashedSerial;
    /** get hashed serial */
    public static String getDigestSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedHashedSerial)) {
            return cachedHashedSerial;
        } else {
            String serial = getSerialNumber(context);
            if (!TextUtils.isEmpty(serial)) {
                // Hashed with digestPrimaryHex, while getEncodedSerialNumber below uses
                // digestSecondaryHex on the same serial.
                cachedHashedSerial = HashUtils.digestPrimaryHex(serial);
                return cachedHashedSerial;
            }
        }
        return "";
    }

    /** get encoded Serial */
    public static String getEncodedSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedEncodedSerial)) {
            return cachedEncodedSerial;
        } else {
            String serial = getSerialNumber(context);
            if (!TextUtils.isEmpty(serial)) {
                cachedEncodedSerial = HashUtils.digestSecondaryHex(serial);
                return cachedEncodedSerial;
            }
        }
        return "";
    }

    private static String cachedMiuiOaid;
    /**
     * Tries two sources in order: the type string that the content resolver reports for a decoded
     * URI, then a static method found by reflection that takes the ContentResolver. Only a
     * non-empty String is cached; any Throwable, such as a missing class, is logged and gives "".
     */
    public static String getMiuiOaid(Context context) {
        if (!TextUtils.isEmpty(cachedMiuiOaid)) {
            return cachedMiuiOaid;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(PlaceholderHolder.decode(new byte[]{}, 157));
            // The string returned by getType is used as the value itself, not as a type check.
            String oaid = contentResolver.getType(uri);
            if (!TextUtils.isEmpty(oaid)) {
                cachedMiuiOaid = oaid;
                return oaid;
            }
            Method method = Class.forName(StringDecoder.decode(new byte[]{}, 165))
                    .getDeclaredMethod(StringDecoder.decode(new byte[]{}, 119), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            // The instanceof test also rejects a null result before the cast.
            if ((result instanceof String) && !TextUtils.isEmpty((String) result)) {
                cachedMiuiOaid = (String) result;
                return cachedMiuiOaid;
            }
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 61), PlaceholderHolder.decode(new byte[]{}, 133) + e.getMessage());
        }
        return "";
    }

    private static String cachedGaid;
    /**
     * The cache is checked before the limit, so once a value is cached the limit is not consulted
     * again until clearGaidCache runs. A limited answer returns "" without caching; each
     * GAIDClient call can block the calling thread up to 30000 ms while it waits for the binder.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.isLimitAdTracking(context)) {
            return "";
        }
        String gaid = GAIDClient.fetchGaid(context);
        if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return cachedGaid;
        }
        return "";
    }

    /**
     * Hashes each id with digestPrimaryHex in the sorted order left by loadDeviceIds; returns an
     * empty list, never null, when nothing loads.
     */
    public static List<String> getDigestImeiList(Context context) {
        List<String> imeiList = loadDeviceIds(context);
        List<String> hashedImeiList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); ++i) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashedImeiList.add(i, HashUtils.digestPrimaryHex(imeiList.get(i)));
                }
            }
        }
        return hashedImeiList;
    }

    /**
     * Loads slot ids at most once per process after permission is granted: first through
     * getImeiListFromService, then from getSimImeiList or getImeiListLegacy by API level. Whatever
     * results, including null or an empty list, is stored in loadedIds, and later calls return it
     * directly. Without permission nothing is stored, so a later call retries once permission
     * exists.
     */
    @SuppressLint("MissingPermission")
    public static List<String> loadDeviceIds(Context context) {
        List<String> ids = null;
        if (PermissionUtil.canReadDeviceIds(context)) {
            if (idsLoaded) {
                return loadedIds;
            }
            ids = getImeiListFromService();

            // The slot readers run only when the service list is missing or empty; a service list
            // with any invalid entry counts as missing, because getImeiListFromService rejects it
            // whole.
            if (ids == null || ids.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ids = getSimImeiList(context);
                } else {
                    ids = getImeiListLegacy(context);
                }
            }
            // loadedIds is written before idsLoaded, and both are volatile, so a thread that sees
            // the flag true also sees the list.
            loadedIds = ids;
            idsLoaded = true;
        }

        if (ids != null && !ids.isEmpty()) {
            // Sorts in place; since loadedIds refers to the same list object, later cached calls
            // also get the sorted order. For two loaded ids differing only in a last digit of 9
            // and 1, primaryImei gets the one ending in 1 and secondaryImei the one ending in 9.
            Collections.sort(ids);
            primaryImei = ids.get(0);
            if (ids.size() >= 2) {
                secondaryImei = ids.get(1);
            }
        }
        return ids;
    }

    /**
     * Orders the list from loadMeidList with IdComparator, replaces each entry in that list with
     * its HashUtils.hashText value and returns List.toString form such as "[h1, h2]". Returns ""
     * when the list is null or any step throws.
     */
    public static String getSortedDigestMeids(Context context) {
        try {
            List<String> meids = loadMeidList(context);
            if (meids != null) {
                Collections.sort(meids, new IdComparator());
                for (int i = 0; i < meids.size(); i++) {
                    String meid = meids.get(i);
                    meids.set(i, HashUtils.hashText(meid));
                }
                return meids.toString();
            }
        } catch (Throwable e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 160), e);
        }
        return "";
    }

    /**
     * On dual-slot devices always returns two entries, position 0 for slot 0 and 1 for slot 1,
     * with an invalid value replaced by "" so each position keeps its slot; single-slot devices
     * give zero or one entry. Null means no phone-state permission or a caught failure.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        if (PermissionUtil.canReadPhoneState(context)) {
            List<String> subscriberIds = new ArrayList<>();
            String imsi0 = null;
            String imsi1 = null;
            try {
                if (isDualSim()) {
                    Class<?> telephonyManager = Class.forName(PlaceholderHolder.decode(new byte[]{}, 90));
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager defaultTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 201));
                        SubscriptionManager defaultSubscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 202));
                        Class<?> subscriptionManager = Class.forName(StringDecoder.decode(new byte[]{}, 15));
                        // Before Q the reader is getSimSubscriberIds, from Q on
                        // getSimSubscriberIdsQ; each is called once per index read, so every
                        // reflective lookup runs twice.
                        if (sdkVersion < Build.VERSION_CODES.Q) {
                            imsi0 = getSimSubscriberIds(telephonyManager, subscriptionManager, defaultTelephonyManager, defaultSubscriptionManager)[0];
                            imsi1 = getSimSubscriberIds(telephonyManager, subscriptionManager, defaultTelephonyManager, defaultSubscriptionManager)[1];
                        } else {
                            imsi0 = getSimSubscriberIdsQ(telephonyManager, subscriptionManager, defaultTelephonyManager, defaultSubscriptionManager)[0];
                            imsi1 = getSimSubscriberIdsQ(telephonyManager, subscriptionManager, defaultTelephonyManager, defaultSubscriptionManager)[1];
                        }
                    } else {
                        // Path for releases before LOLLIPOP_MR1: a static factory per slot index,
                        // as in getImeiListLegacy.
                        Method method = telephonyManager.getMethod(StringDecoder.decode(new byte[]{}, 204), int.class);
                        TelephonyManager tm1 = (TelephonyManager) method.invoke(null, 0);
                        imsi0 = tm1.getSubscriberId();

                        method = telephonyManager.getMethod(PlaceholderHolder.decode(new byte[]{}, 84), int.class);
                        TelephonyManager tm2 = (TelephonyManager) method.invoke(null, 1);
                        imsi1 = tm2.getSubscriberId();
                    }
                    subscriberIds.add(!isValidImsi(imsi0) ? "" : imsi0);
                    subscriberIds.add(!isValidImsi(imsi1) ? "" : imsi1);
                 } else {
                     TelephonyManager individual = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 112));
                     String imsi = individual.getSubscriberId();
                     if (isValidImsi(imsi)) {
                         subscriberIds.add(imsi);
                     }
                 }
                return subscriberIds;
            } catch (SecurityException e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 247));
            } catch (Throwable e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 208), PlaceholderHolder.decode(new byte[]{}, 221) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * From O on, a reflective no-argument static getter is used, and only with phone-state
     * permission; older releases read Build.SERIAL directly. An empty value or one equal to a
     * decoded constant yields ""; any other value is also written to cachedSerial.
     */
    @SuppressLint("MissingPermission")
    public static String getSerialCompat(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.canReadPhoneState(context)) {
                try {
                    Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, 184));
                    Method method = c.getMethod(PlaceholderHolder.decode(new byte[]{}, 212));
                    if (method != null) {
                        serial = (String) method.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 74), PlaceholderHolder.decode(new byte[]{}, 124) + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serial) && !PlaceholderHolder.decode(new byte[]{}, 87).equals(serial)) {
            cachedSerial = serial;
            return cachedSerial;
        }
        return "";
    }

    /**
     * Hashes each entry of getSubscriberIds in place with HashUtils.hashText, including any ""
     * entries kept for slot positions, and returns the List.toString text; "" when the list is
     * null or hashing throws.
     */
    public static String getDigestSubscriberIds(Context context) {
        try {
            List<String> imsi = getSubscriberIds(context);
            if (imsi != null) {
                for (int i = 0; i < imsi.size(); i++) {
                    String text = imsi.get(i);
                    imsi.set(i, HashUtils.hashText(text));
                }
                return imsi.toString();
            }
        } catch (Throwable e) {
            Logger2.error(Logger2.formatTag(PlaceholderHolder.decode(new byte[]{}, 103)), StringDecoder.decode(new byte[]{}, 31), e);
        }
        return "";
    }

    /**
     * Checks three outcomes in order: a reflective feature flag, then isPadDevice, then a default.
     * Only the first two are cached; the default is decoded again on each call, so a later
     * configuration that makes isPadDevice true still changes the answer.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isMiuiFeatureEnabled()) {
            cachedDeviceType = PlaceholderHolder.decode(new byte[]{}, 162);
            return cachedDeviceType;
        }
        if (isPadDevice(context)) {
            cachedDeviceType = StringDecoder.decode(new byte[]{}, 83);
            return cachedDeviceType;
        }
        return StringDecoder.decode(new byte[]{}, 12);
    }

    /**
     * A Boolean object lets null mark the unchecked state; after the first call the answer is
     * fixed for the process.
     */
    public static boolean isOfficialBuild(Context context) {
        if (cachedSignatureMatch == null) {
            cachedSignatureMatch = SignatureHelper.isSignatureValid(context);
        }
        return cachedSignatureMatch;
    }

    public static String getOaidFromProvider(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * Uses the full display size without subtracting window decorations on JELLY_BEAN_MR1 and
     * later, and the app-usable size before. Height (point.y) is passed before width (point.x) to
     * the decoded format string.
     */
    public static String getScreenResolution(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(PlaceholderHolder.decode(new byte[]{}, 70))).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(StringDecoder.decode(new byte[]{}, 122),
                Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * Returns primaryImei, loading the id list first if it is empty; "" when permission is missing
     * or no valid id loads.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        return "";
    }

    /**
     * A null returned by the invoked getter becomes the text "null" through String.valueOf; null
     * itself comes back only when sysPropGetMethod is missing or the call throws.
     */
    private static String readSystemProperty(String key) {
        try {
            Method method = sysPropGetMethod;
            if (method != null) {
                return String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 10),
                    StringDecoder.decode(new byte[]{}, 9) + e.getMessage());
        }
        return null;
    }

    /**
     * Requires exactly 15 characters and rejects any value that matches a decoded pattern; a null
     * or a 14-character value returns false.
     */
    private static boolean isValidImei(String imei) {
        return imei != null && imei.length() == 15
                && !imei.matches(StringDecoder.decode(new byte[]{}, 13));
    }

    /**
     * Same shape as isValidImei with a required length of 14 and its own decoded pattern.
     */
    private static boolean isValidMeid(String meid) {
        return meid != null && meid.length() == 14 && !meid.matches(PlaceholderHolder.decode(new byte[]{}, 112));
    }

    /**
     * Accepts lengths from 6 to 15 inclusive, so a 5-character value fails and a 15-character one
     * passes unless it matches the decoded pattern.
     */
    private static boolean isValidImsi(String imsi) {
        return imsi != null && imsi.length() >= 6 && imsi.length() <= 15
                && !imsi.matches(StringDecoder.decode(new byte[]{}, 127));
    }

    /**
     * Falls back to Build.MODEL when the property read returns null or "".
     */
    public static String getModel() {
        try {
            String model = readSystemProperty(PlaceholderHolder.decode(new byte[]{}, 126));
            return TextUtils.isEmpty(model) ? getBuildModel() : model;
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 104),
                    StringDecoder.decode(new byte[]{}, 235), e);
            return "";
        }
    }

    /**
     * Falls back to Build.DEVICE when the property read returns null or "".
     */
    public static String getDevice() {
        try {
            String device = getSysProp(PlaceholderHolder.decode(new byte[]{}, 238));
            return TextUtils.isEmpty(device) ? Build.DEVICE : device;
        } catch (Exception e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 179),
                    StringDecoder.decode(new byte[]{}, 153), e);
            return "";
        }
    }

    /**
     * Has no outer try; failures inside readSystemProperty already come back as null, while
     * getConfigPropertySafely reads a different decoded key and returns "" from its own catch.
     */
    public static String getConfigProperty() {
        return getSysProp(PlaceholderHolder.decode(new byte[]{}, 234));
    }

    public static String getConfigPropertySafely() {
        try {
            return getSysProp(StringDecoder.decode(new byte[]{}, 230));
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(PlaceholderHolder.decode(new byte[]{}, 53)),
                    PlaceholderHolder.decode(new byte[]{}, 120), e);
            return "";
        }
    }

    /**
     * Total size of the external storage volume in whole binary gigabytes, truncated: 4096-byte
     * blocks times 15,000,000 blocks is 61,440,000,000 bytes, and dividing by 1,073,741,824 gives
     * 57.
     */
    public static long getTotalStorageGb() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong;
        long blockCountLong;
        // The long getters exist from JELLY_BEAN_MR2; before that the int results are widened on
        // assignment, so the product is computed in long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = fs.getBlockSizeLong();
            blockCountLong = fs.getBlockCountLong();
        } else {
            blockSizeLong = fs.getBlockSize();
            blockCountLong = fs.getBlockCount();
        }
        return blockSizeLong * blockCountLong / 1073741824L;
    }

    /**
     * Same byte total as getTotalStorageGb, rounded up by roundStorageSize to a capacity in
     * decimal GB and then formatted with a decoded pattern; 61,440,000,000 bytes becomes 64.
     */
    public static String getTotalStorageSize() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong;
        long blockCountLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = fs.getBlockSizeLong();
            blockCountLong = fs.getBlockCountLong();
        } else {
            blockSizeLong = fs.getBlockSize();
            blockCountLong = fs.getBlockCount();
        }
        long totalBytes = blockSizeLong * blockCountLong;
        return String.format(PlaceholderHolder.decode(new byte[]{}, 32), Long.valueOf(roundStorageSize(totalBytes)));
    }

    /**
     * Free bytes are passed through scaleDown, so the unit of the returned number depends on its
     * magnitude.
     */
    public static long getAvailableStorage() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSizeLong;
        long availableBlocksLong;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSizeLong = fs.getBlockSizeLong();
            availableBlocksLong = fs.getAvailableBlocksLong();
        } else {
            blockSizeLong = fs.getBlockSize();
            availableBlocksLong = fs.getAvailableBlocks();
        }
        return scaleDown(blockSizeLong * availableBlocksLong);
    }

    /**
     * Skipped when isImeiListUnsupported is true; otherwise the reflective list is returned only
     * if it is non-empty and every entry is a valid IMEI, and null sends loadDeviceIds to its
     * fallback readers.
     */
    private static List<String> getImeiListFromService() {
        if (imeiListMethod != null && !isImeiListUnsupported()) {
            try {
                List<String> list = (List<String>) imeiListMethod.invoke(telephonyInstance);
                if (list != null && list.size() > 0 && !hasInvalidImei(list)) {
                    return list;
                }
            } catch (Exception e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 95),
                        PlaceholderHolder.decode(new byte[]{}, 9) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Reports two slots when a system property equals a decoded value, or else when Build.DEVICE
     * equals one of seven decoded names.
     */
    private static boolean isDualSim() {
        if (PlaceholderHolder.decode(new byte[]{}, 101)
                .equals(readSystemProperty(StringDecoder.decode(new byte[]{}, 186)))) {
            return true;
        }
        String device = Build.DEVICE;
        return PlaceholderHolder.decode(new byte[]{}, 238).equals(device)
                || StringDecoder.decode(new byte[]{}, 168).equals(device)
                || StringDecoder.decode(new byte[]{}, 120).equals(device)
                || StringDecoder.decode(new byte[]{}, 84).equals(device)
                || PlaceholderHolder.decode(new byte[]{}, 182).equals(device)
                || StringDecoder.decode(new byte[]{}, 138).equals(device)
                || PlaceholderHolder.decode(new byte[]{}, 245).equals(device);
    }

    /**
     * Only clears the cache; the next getGaid call repeats the limit check and the fetch.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getMiuiVersion() {
        return readSystemProperty(StringDecoder.decode(new byte[]{}, 169));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Tries two reflective sources: a public static field, then a static getter taking a String
     * and a boolean, with false as default. Any Throwable, including unboxing a null, moves on to
     * the next source, and false is returned when both fail.
     */
    private static boolean isMiuiFeatureEnabled() {
        try {
            Class<?> c = Class.forName(PlaceholderHolder.decode(new byte[]{}, 51));
            if (c != null) {
                return (Boolean) c.getField(StringDecoder.decode(new byte[]{}, 92)).get(null);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 217),
                    PlaceholderHolder.decode(new byte[]{}, 101) + e.getMessage());
        }
        try {
            Class<?> c = Class.forName(PlaceholderHolder.decode(new byte[]{}, 23));
            if (c != null) {
                return (Boolean) c.getMethod(StringDecoder.decode(new byte[]{}, 238), String.class, boolean.class)
                        .invoke(null, StringDecoder.decode(new byte[]{}, 146), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 124),
                    StringDecoder.decode(new byte[]{}, 40) + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true on the first entry that fails; an empty list returns false, which is why
     * callers also check the size.
     */
    private static boolean hasInvalidImei(List<String> list) {
        for (String imei : list) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> list) {
        for (String meid : list) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reader for releases before Q, returning slot 0 and slot 1 values in a two-element array.
     * LOLLIPOP uses long subscription ids and later releases int ids. Any exception stops the
     * reads and leaves unfilled entries null, but the array is still returned.
     */
    private static String[] getSimSubscriberIds(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager manager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionClass.getMethod(StringDecoder.decode(new byte[]{}, 100), int.class).invoke(subscriptionManager, 0);
                ids[0] = (String) telephonyClass.getMethod(PlaceholderHolder.decode(new byte[]{}, 186), long.class)
                        .invoke(manager, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionClass.getMethod(StringDecoder.decode(new byte[]{}, 211), int.class).invoke(subscriptionManager, 0);
                ids[0] = (String) telephonyClass.getMethod(PlaceholderHolder.decode(new byte[]{}, 158), int.class)
                        .invoke(manager, subIds[0]);
            }
            // If slot 0 gives no valid subscriber id and imeiMethod and telephonyInstance both
            // exist, both entries are replaced by imeiMethod results for slots 0 and 1 and
            // returned at once, skipping the slot 1 read below.
            if (!isValidImsi(ids[0])) {
                Method method = imeiMethod;
                if (method != null) {
                    Object instance = telephonyInstance;
                    if (instance != null) {
                        ids[0] = (String) method.invoke(instance, 0);
                        ids[1] = (String) imeiMethod.invoke(telephonyInstance, 1);
                        return ids;
                    }
                }
            }
            // Slot 1 is looked up with index 1, and the first id of the returned array is used.
            if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionClass.getMethod(PlaceholderHolder.decode(new byte[]{}, 3), int.class).invoke(subscriptionManager, 1);
                ids[1] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 237), long.class)
                        .invoke(manager, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionClass.getMethod(PlaceholderHolder.decode(new byte[]{}, 147), int.class).invoke(subscriptionManager, 1);
                ids[1] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 237), int.class).invoke(manager, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 134) + e);
        }
        return ids;
    }

    /**
     * Reader for Q and later; each slot sits in its own try, so a failure on slot 0 still lets
     * slot 1 be read, and a null id array leaves its entry null.
     */
    private static String[] getSimSubscriberIdsQ(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager manager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];
        try {
            int[] subIds = (int[]) subscriptionClass.getMethod(StringDecoder.decode(new byte[]{}, 13), int.class).invoke(subscriptionManager, 0);
            if (subIds != null) {
                ids[0] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 25), int.class).invoke(manager, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 102),
                    PlaceholderHolder.decode(new byte[]{}, 128) + e);
        }
        try {
            int[] subIds = (int[]) subscriptionClass.getMethod(PlaceholderHolder.decode(new byte[]{}, 185), int.class).invoke(subscriptionManager, 1);
            if (subIds != null) {
                ids[1] = (String) telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 209), int.class).invoke(manager, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 96),
                    PlaceholderHolder.decode(new byte[]{}, 146) + e);
        }
        return ids;
    }

    /**
     * Always false from LOLLIPOP on. Before that, && binds tighter than ||, so the third device
     * name counts only together with the matching property value, while each other condition
     * suffices alone.
     */
    private static boolean isImeiListUnsupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String property = readSystemProperty(PlaceholderHolder.decode(new byte[]{}, 118));
        return StringDecoder.decode(new byte[]{}, 47).equals(device)
                || PlaceholderHolder.decode(new byte[]{}, 231).equals(device)
                || PlaceholderHolder.decode(new byte[]{}, 52).equals(device)
                && PlaceholderHolder.decode(new byte[]{}, 244).equals(readSystemProperty(PlaceholderHolder.decode(new byte[]{}, 139)))
                || StringDecoder.decode(new byte[]{}, 143).equals(property)
                || StringDecoder.decode(new byte[]{}, 157).equals(property)
                || StringDecoder.decode(new byte[]{}, 217).equals(property)
                || StringDecoder.decode(new byte[]{}, 239).equals(property)
                || StringDecoder.decode(new byte[]{}, 188).equals(Build.MODEL);
    }

    public static String getDeviceProperty() {
        return readSystemProperty(PlaceholderHolder.decode(new byte[]{}, 187));
    }

    /** 将字节数向上取整为常见的存储容量，单位为 GB */
    private static long roundStorageSize(long bytes) {
        // Below 8,000,000,000 bytes it rounds up to the next whole decimal GB: 5,500,000,000 gives
        // 5 + 1 = 6 GB. At or above it, it takes the power of two at or above the whole-GB
        // quotient: 58,000,000,000 gives 58, log2 about 5.86, ceiling 6, so 64 GB.
        long rounded = (bytes >= 8000000000L ? (long) Math.pow(2.0, Math.ceil(Math.log(bytes / 1000000000L) / Math.log(2.0)))
                : bytes / 1000000000L + 1L) * 1000000000L;
        // Integer division drops the fraction, so the power of two can fall below the byte count;
        // nextStorageStep then supplies the next step up.
        return (rounded < bytes ? nextStorageStep(bytes) : rounded) / 1000000000L;
    }

    /**
     * Divides by 1000 up to three times while the value exceeds 900, then truncates:
     * 256,000,000,000 becomes 256,000,000, then 256,000, then 256; 500 stays 500; 5,000 becomes 5.
     * The result carries no unit, and float arithmetic limits exactness for large inputs.
     */
    public static long scaleDown(long value) {
        float f = value;
        if (f > 900.0) {
            f /= 1000.0F;
        }
        if (f > 900.0) {
            f /= 1000.0F;
        }
        return (long) (f > 900.0 ? f / 1000.0F : f);
    }

    /**
     * Walks 1, 2, 4 up to 512, then 1000, 2000 up to 512000, then 1,000,000 and so on, returning
     * the first step at or above bytes: 3,000,000,000 passes 1,000,000,000 and 2,000,000,000 and
     * returns 4,000,000,000.
     */
    private static long nextStorageStep(long bytes) {
        long base = 1L;
        long unit = 1L;
        while (true) {
            long size = base * unit;
            if (size >= bytes) {
                return size;
            }
            base <<= 1;
            if (base > 512L) {
                unit *= 1000L;
                base = 1L;
            }
        }
    }

    /**
     * Static helpers that bind a service named by decoded constants, wait for its binder through
     * AdvertisingConnection and make one transaction through AdvertisingIdProxy; unbindService
     * runs in finally on every path after the package check.
     */
    public static class GAIDClient {
        private static final String NULL_NAME = null;

        private GAIDClient() {
        }

        /**
         * Returns "" when the package is absent, binding is refused or any step throws, including
         * the 30000 ms wait timeout surfacing as InterruptedException.
         */
        public static String fetchGaid(Context context) {
            if (!isPackageInstalled(context)) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 164), PlaceholderHolder.decode(new byte[]{}, 49));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(PlaceholderHolder.decode(new byte[]{}, 193));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 115));
                // When bindService returns false the wait is skipped, and the finally block still
                // unbinds.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(connection.waitForBinder());
                    return proxy.getAdvertisingId();
                }
                return "";
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 115), e);
                return "";
            } finally {
                context.unbindService(connection);
            }
        }

        /**
         * Sends transaction code 2 with true as its argument; false for any failure, so getGaid
         * then goes on to fetchGaid.
         */
        public static boolean isLimitAdTracking(Context context) {
            if (!isPackageInstalled(context)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 94));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 189));
                intent.setPackage(PlaceholderHolder.decode(new byte[]{}, 80));
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(connection.waitForBinder());
                    return proxy.isLimitEnabled(true);
                }
                return false;
            } catch (Exception e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 0), e);
                return false;
            } finally {
                context.unbindService(connection);
            }
        }

        private static boolean isPackageInstalled(Context context) {
            try {
                // Only whether NameNotFoundException is thrown matters; the returned package info
                // is discarded.
                context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 116), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Bridges the asynchronous bind callback to a blocking caller: onServiceConnected stores
         * the binder and wakes waiters under this object's monitor, and waitForBinder waits on the
         * same monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int CONNECT_TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    this.binder = service;
                    this.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, waitForBinder skips waiting and returns null, which the
                // proxy turns into "" or false.
                this.disconnected = true;
                this.binder = null;
            }

            /**
             * Returns at once if the binder already arrived; throws InterruptedException both on a
             * real interrupt and when CONNECT_TIMEOUT_MS passes with no binder.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !disconnected) {
                    synchronized (this) {
                        this.wait(CONNECT_TIMEOUT_MS);
                        // 超时
                        if (binder == null) {
                            throw new InterruptedException(StringDecoder.decode(new byte[]{}, 58));
                        }
                    }
                }
                return binder;
            }
        }

        /**
         * Binder client written by hand: each call writes a decoded interface token, transacts
         * with a fixed code and reads the reply; both parcels are recycled in finally even when
         * transact throws.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getAdvertisingId() throws RemoteException {
                // A null binder, as after a disconnect, gives "" without any transaction.
                if (remote == null) return "";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 161));
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply,
                    // before the string is read.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }

            public boolean isLimitEnabled(boolean paramBoolean) throws RemoteException {
                if (remote == null) return false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean limit;
                try {
                    data.writeInterfaceToken(PlaceholderHolder.decode(new byte[]{}, 109));
                    // The boolean travels as int 1 or 0, and any nonzero reply int means true.
                    data.writeInt(paramBoolean ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    limit = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return limit;
            }
        }
    }

    /**
     * Compares the first signing certificate of a package named by a decoded constant with a fixed
     * Signature, and reads ROM-level values for getAndroidId.
     */
    public static class SignatureHelper {
        private static Signature[] signatures;
        private static final Signature expectedSignature = new Signature(StringDecoder.decode(new byte[]{}, 236));
        private static final String PROP_A = PlaceholderHolder.decode(new byte[]{}, 4);
        private static final String PROP_B = StringDecoder.decode(new byte[]{}, 92);
        private static final String PROP_C = PlaceholderHolder.decode(new byte[]{}, 132);
        private static final String PROP_D = StringDecoder.decode(new byte[]{}, 105);
        private static final String PROP_E = StringDecoder.decode(new byte[]{}, 181);

        private SignatureHelper() {
        }

        /**
         * The first call caches a one-element array even when getSignature returns null, so a
         * missing package keeps the answer false for the life of the process.
         */
        public static boolean isSignatureValid(Context context) {
            if (signatures == null) {
                signatures = new Signature[]{getSignature(context)};
            }
            return signatures[0] != null && signatures[0].equals(expectedSignature);
        }

        /**
         * First tries a Settings.Global string on API 17 and later, ignoring any exception.
         * Otherwise it picks a system property or one of three files based on Build.PRODUCT,
         * another property and getRomVersionCode, and returns the value trimmed, or "" on empty
         * input or failure.
         */
        public static String getRomName(Context context) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    String value = Settings.Global.getString(context.getContentResolver(),
                            PlaceholderHolder.decode(new byte[]{}, 170));
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String id;
                String type = Build.PRODUCT;
                String origin = DeviceUtil.getSysProp(StringDecoder.decode(new byte[]{}, 255));
                String platform = getRomVersionCode();
                // True when the version code equals a decoded value and the product is neither of
                // two excluded names, or when the product equals one of two other names.
                boolean matchesPlatform = (TextUtils.equals(PlaceholderHolder.decode(new byte[]{}, 31), platform)
                        && !PlaceholderHolder.decode(new byte[]{}, 227).equals(type)
                        && !PlaceholderHolder.decode(new byte[]{}, 239).equals(type))
                        || PlaceholderHolder.decode(new byte[]{}, 63).equals(type)
                        || StringDecoder.decode(new byte[]{}, 207).equals(type);
                if (TextUtils.equals(PlaceholderHolder.decode(new byte[]{}, 218), type)) {
                    id = DeviceUtil.getSysProp(PlaceholderHolder.decode(new byte[]{}, 201));
                } else if ((TextUtils.equals(PlaceholderHolder.decode(new byte[]{}, 121), type)
                        && TextUtils.equals(StringDecoder.decode(new byte[]{}, 138), origin))
                        || TextUtils.equals(StringDecoder.decode(new byte[]{}, 135), type)) {
                    id = readFirstLine(PlaceholderHolder.decode(new byte[]{}, 19));
                } else if (matchesPlatform) {
                    id = readFirstLine(PlaceholderHolder.decode(new byte[]{}, 93));
                } else {
                    // Default file for any product that matched none of the cases above.
                    id = readFirstLine(StringDecoder.decode(new byte[]{}, 138));
                }
                if (!TextUtils.isEmpty(id)) {
                    return id.trim();
                }
                return "";
            } catch (Exception e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 59), PlaceholderHolder.decode(new byte[]{}, 14), e);
                return "";
            }
        }

        /**
         * Any exception, including a missing package, yields null, which isSignatureValid treats
         * as no match.
         */
        private static Signature getSignature(Context context) {
            try {
                return firstSignature(context.getPackageManager()
                        .getPackageInfo(StringDecoder.decode(new byte[]{}, 197), 64));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Only the first signature is compared; further entries in the array are ignored.
         */
        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads only the first line through a 512-character buffer; returns "" when the file is
         * missing, unreadable or empty, and the reader is closed in every case.
         */
        private static String readFirstLine(String fileName) {
            String contents = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)), 512);
                String l = reader.readLine();
                if (l != null) {
                    contents += l;
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 25), PlaceholderHolder.decode(new byte[]{}, 158), e);
            } finally {
                StreamUtils.closeQuietly(reader);
            }
            return contents;
        }

        /**
         * Obtains an object from a no-argument static method (the receiver passed to invoke is
         * ignored for static methods), reads its major number, and compares it with four static
         * fields of a second class; the first match picks the code, and no match leaves "".
         */
        private static String getRomVersionCode() {
            String code = "";
            try {
                Class<?> sourceClass = Class.forName(PlaceholderHolder.decode(new byte[]{}, 35));
                Method m = sourceClass.getMethod(StringDecoder.decode(new byte[]{}, 44));
                Object obj = m.invoke(sourceClass);
                m = sourceClass.getMethod(StringDecoder.decode(new byte[]{}, 213));
                int major = Integer.parseInt(String.valueOf(m.invoke(obj)));

                Class<?> constantsClass = Class.forName(PlaceholderHolder.decode(new byte[]{}, 111));

                // If getStaticField fails it returns null, String.valueOf turns that into "null"
                // and parseInt throws; the Throwable catch then leaves code as "".
                if (major == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 61))))) {
                    code = PlaceholderHolder.decode(new byte[]{}, 117);
                } else if (major == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, PlaceholderHolder.decode(new byte[]{}, 49))))) {
                    code = PlaceholderHolder.decode(new byte[]{}, 61);
                } else if (major == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 54))))) {
                    code = StringDecoder.decode(new byte[]{}, 159);
                } else if (major == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, PlaceholderHolder.decode(new byte[]{}, 150))))) {
                    code = StringDecoder.decode(new byte[]{}, 118);
                }
            } catch (Throwable e) {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 102), PlaceholderHolder.decode(new byte[]{}, 20) + e.getMessage());
            }

            return code;
        }

        /**
         * setAccessible lets private fields be read; the cast to T is unchecked, so a type
         * mismatch surfaces only where the caller uses the value, and here String.valueOf accepts
         * any object.
         */
        private static <T> T getStaticField(Class<?> clazz, String fieldName) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 196), e);
                return null;
            }
        }
    }
}
