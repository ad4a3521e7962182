/*
 * Fetches remote configuration items by name, stores the results through ConfigManager and
 * throttles how often each name is asked for again. requestConfig or requestConfigs leads to
 * doRequest, which posts device and app parameters plus a JSON body built from the names, then
 * hands the reply to parseResponse. A reply whose status field is 0 first stamps each name in
 * expireTimes for half an hour, then processItems routes each returned item by its numeric fields
 * to one of three savers that write StoredRecord lists asynchronously. The static uploading flag
 * lets only one request run at a time; a call that loses the race is dropped, not queued.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import guard.strings.strings.codec.codec.ByteDecoder;
import guard.strings.strings.codec.codec.PlaceholderHolder;

/**
 * 云控
 */
public class CloudConfig {
    public static final String TAG = PlaceholderHolder.decode(new byte[]{}, 7);
    public static final String KEY_SERVER = ByteDecoder.decode(new byte[]{}, 77);
    public static final String KEY_APP = ByteDecoder.decode(new byte[]{}, 126);
    public static final String KEY_DEVICE = PlaceholderHolder.decode(new byte[]{}, 72);
    public static final String KEY_VERSION = ByteDecoder.decode(new byte[]{}, 119);
    public static final String KEY_REGION = ByteDecoder.decode(new byte[]{}, 245);
    public static final String KEY_LANG = PlaceholderHolder.decode(new byte[]{}, 123);
    public static final String KEY_ENABLE = PlaceholderHolder.decode(new byte[]{}, 99);
    private static final String LOG_TAG = ByteDecoder.decode(new byte[]{}, 64);
    private static final String LOG_TAG_ERR = PlaceholderHolder.decode(new byte[]{}, 210);
    /**
     * 2 × 86,400,000 = 172,800,000 ms; isQueryAllowed uses it to treat a stored time that far
     * ahead of the clock as unusable.
     */
    private static final long TWO_DAYS_MS = 24 * 60 * 60 * 1000L * 2;
    /**
     * 1,800,000 ms; markRequested adds it to the current time, and isExpired uses it as the upper
     * bound on how far ahead a stamp may lie.
     */
    private static final long HALF_HOUR_MS = 30 * 60 * 1000L;
    private static final int DEFAULT_COUNT = 0;
    private static final String KEY_ITEMS = PlaceholderHolder.decode(new byte[]{}, 119);
    private static final String KEY_PRIORITY = ByteDecoder.decode(new byte[]{}, 23);
    private static final String KEY_TYPE = ByteDecoder.decode(new byte[]{}, 70);
    private static final String KEY_DATA = ByteDecoder.decode(new byte[]{}, 36);
    private static final String KEY_TS = ByteDecoder.decode(new byte[]{}, 254);
    /**
     * Values of the item's mode field read in processItem: 0 and 1 go to saveItemWithPriority, 2
     * goes to saveRuleItem, any other value is only logged.
     */
    private static final int MODE_DISABLED = 0;
    private static final int MODE_ENABLED = 1;
    private static final int MODE_PARTIAL = 2;
    /**
     * Both the default and the ceiling of the percent-style count; saveTimestamps also writes it
     * as the count of placeholder records.
     */
    private static final int MAX_PERCENT = 100;
    private static final String PREFS_KEY = ByteDecoder.decode(new byte[]{}, 188);
    /**
     * Set by compareAndSet at the start of doRequest and cleared in its finally block, so the flag
     * is released even when the request throws.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * In-memory map from item name to the time before which isExpired reports the name as fresh;
     * it is lost when the process restarts.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    /**
     * Created when the class loads, bound to the main looper, so its handleMessage runs on the
     * main thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper(), null);
    private static ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Boolean> getStatusMap() {
        return statusMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    public static boolean isRefreshNeeded(String key) {
        return isExpired(key);
    }

    /**
     * A query is allowed when the network is up and either no record is stored or the stored time
     * has passed. A time more than two days ahead is also treated as stale, e.g. a record stamped
     * three days out from a wrong clock.
     */
    private static boolean isQueryAllowed(String key) {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 174), PlaceholderHolder.decode(new byte[]{}, 215));
            return false;
        }
        StoredRecord entry = ConfigManager.getInstance().getEntry(key);
        if (entry == null) {
            return true;
        }
        long time = entry.time;
        return time < System.currentTimeMillis() || time - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    /**
     * Reports true when no stamp exists, when the stamp is in the past, or when it lies more than
     * half an hour ahead; only a stamp within the next 30 minutes counts as fresh.
     */
    private static boolean isExpired(String key) {
        Long expireTime = expireTimes.get(key);
        if (expireTime == null || expireTime - System.currentTimeMillis() < 0) {
            return true;
        }
        return expireTime - System.currentTimeMillis() > HALF_HOUR_MS;
    }

    /**
     * Skips the isQueryAllowed check that requestConfig applies and goes straight to the network
     * request.
     */
    public static void requestConfigs(List list) {
        doRequest(list);
    }

    /**
     * Single-name variant: it is refused when offline or when the stored record is still valid,
     * otherwise the name is wrapped in a one-element list.
     */
    public static void requestConfig(String key) {
        if (!isQueryAllowed(key)) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 27), PlaceholderHolder.decode(new byte[]{}, 143));
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(key);
        doRequest(arrayList);
    }

    /**
     * Each name becomes an object holding the name and its currently stored value from
     * ConfigManager. If building fails midway, the objects added so far are still serialized.
     */
    private static String buildRequestBody(List<String> arrayList) {
        JSONArray jSONArray = new JSONArray();
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                JSONObject jSONObject = new JSONObject();
                String str = arrayList.get(i);
                jSONObject.put(ByteDecoder.decode(new byte[]{}, 163), str);
                jSONObject.put(ByteDecoder.decode(new byte[]{}, 61), ConfigManager.getInstance().getValue(str));
                jSONArray.put(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    public static void fetchConfigAsync(final String str) {
        ThreadPool.execute(new FetchTask(str));
    }

    /**
     * Only a reply whose status field is 0 is acted on. The names are stamped before the items are
     * processed, so a failure while processing still leaves them throttled for 30 minutes. Parse
     * or null-object errors are logged and swallowed.
     */
    public static void parseResponse(String str, List<String> arrayList) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(PlaceholderHolder.decode(new byte[]{}, 215)) == 0) {
                markRequested(arrayList);
                JSONObject optJSONObject = jSONObject.optJSONObject(PlaceholderHolder.decode(new byte[]{}, 124));
                processItems(optJSONObject.optJSONArray(PlaceholderHolder.decode(new byte[]{}, 24)), arrayList);
            }
        } catch (Exception e) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 141), ByteDecoder.decode(new byte[]{}, 145) + e.toString());
        }
    }

    /**
     * Every requested name gets the same stamp, now plus 30 minutes, even if the reply did not
     * return that name.
     */
    private static void markRequested(List<String> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            expireTimes.put(arrayList.get(i), System.currentTimeMillis() + HALF_HOUR_MS);
        }
    }

    /**
     * Runs on the caller's thread and blocks for the HTTP round trip. When the blocked check
     * passes, it returns before touching the flag. The flag guard means a second concurrent caller
     * returns at once and its names are not requested.
     */
    private static void doRequest(List<String> arrayList) {
        Logger2.debug(ByteDecoder.decode(new byte[]{}, 59), PlaceholderHolder.decode(new byte[]{}, 155) + arrayList.toString());
        if (DeviceInfo.isBlocked(ByteDecoder.decode(new byte[]{}, 220))) {
            return;
        }
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 45), OaidManager.getInstance().getOaid(context));
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 121), DeviceInfo.getDeviceModel());
            hashMap.put(ByteDecoder.decode(new byte[]{}, 224), DeviceInfo.getOsVersion());
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 119), DeviceInfo.isInternational() ? ByteDecoder.decode(new byte[]{}, 220) : ByteDecoder.decode(new byte[]{}, 123));
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 95), ByteDecoder.decode(new byte[]{}, 92));
            hashMap.put(ByteDecoder.decode(new byte[]{}, 140), AppContext.getAppId());
            hashMap.put(ByteDecoder.decode(new byte[]{}, 61), DeviceInfo.getRegion());
            hashMap.put(ByteDecoder.decode(new byte[]{}, 142), DeviceUtil.getDevice());
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 249), DeviceInfo.getBuildType());
            // The only request parameter that depends on the names being fetched; the rest
            // describe the device and the app.
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 221), buildRequestBody(arrayList));
            hashMap.put(ByteDecoder.decode(new byte[]{}, 236), AppContext.getAppVersion());
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 236), ByteDecoder.decode(new byte[]{}, 94));
            hashMap.put(PlaceholderHolder.decode(new byte[]{}, 109), ByteDecoder.decode(new byte[]{}, 163));
            String url = ConfigStore.getInstance().getConfigUrl();
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 130), PlaceholderHolder.decode(new byte[]{}, 253) + url);
            // Posts the map as parameters; the returned string may be empty, which parseResponse
            // ignores.
            String response = HttpClient.postParams(url, hashMap, true);
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 113), PlaceholderHolder.decode(new byte[]{}, 103) + response);
            parseResponse(response, arrayList);
        } catch (Exception e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 193), ByteDecoder.decode(new byte[]{}, 233) + e.getMessage());
        } finally {
            uploading.set(false);
        }
    }

    /**
     * One expiry time is computed per reply and shared by every record saved from it. For example,
     * if nextInt returns 43,200,000, records expire 1.5 days from now. An empty or missing item
     * array still writes placeholder records for every requested name.
     */
    private static void processItems(JSONArray jSONArray, List<String> arrayList) throws JSONException {
        Logger2.debug(ByteDecoder.decode(new byte[]{}, 235), ByteDecoder.decode(new byte[]{}, 95));
        // expiry falls between one and two days from now
        long expireTime =
                System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (jSONArray != null && jSONArray.length() > 0) {
            List<String> arrayList2 = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                // A non-object entry or one without a name yields an empty string and is skipped,
                // so it is neither saved nor counted as returned.
                String optString = optJSONObject == null ? "" : optJSONObject.optString(ByteDecoder.decode(new byte[]{}, 187));
                Logger2.debug(ByteDecoder.decode(new byte[]{}, 93), PlaceholderHolder.decode(new byte[]{}, 39) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    arrayList2.add(optString);
                    processItem(optString, optJSONObject, expireTime);
                }
            }
            // Names asked for but absent from the reply receive placeholder records, so they are
            // not asked for again before the shared expiry.
            requeueMissing(arrayList, expireTime, arrayList2);
            return;
        }
        saveTimestamps(arrayList, expireTime);
    }

    /**
     * Compares the item's numeric field with the int value already stored for the name. When
     * something is stored (value above 0) and the incoming number is not higher, only the tag and
     * time are refreshed. For example, stored 3 and incoming 2 or 3 take that path, while incoming
     * 4 falls through to the mode switch. A stored 0 never takes the short path.
     */
    private static void processItem(String str, JSONObject jSONObject, long j) throws JSONException {
        int i;
        if (jSONObject == null) {
            i = 0;
        } else {
            i = jSONObject.optInt(PlaceholderHolder.decode(new byte[]{}, 23));
        }
        int intValue = ConfigManager.getInstance().getIntValue(str);
        Logger2.debug(ByteDecoder.decode(new byte[]{}, 118), PlaceholderHolder.decode(new byte[]{}, 136) + intValue + ByteDecoder.decode(new byte[]{}, 250) + i);
        if (intValue > 0 && i <= intValue) {
            saveDefaultItem(jSONObject, j);
            return;
        }
        int optInt = jSONObject != null ? jSONObject.optInt(PlaceholderHolder.decode(new byte[]{}, 113)) : -1;
        Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 71), PlaceholderHolder.decode(new byte[]{}, 73) + optInt);
        if (optInt != MODE_DISABLED && optInt != MODE_ENABLED) {
            if (optInt == MODE_PARTIAL) {
                saveRuleItem(jSONObject, j);
            } else {
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 109), ByteDecoder.decode(new byte[]{}, 139));
            }
        } else {
            saveItemWithPriority(jSONObject, j, i);
        }
    }

    /**
     * Requires a particular field to be present; without it nothing is saved and only two debug
     * lines are logged. The stored json is the merged object, which is null if merging threw.
     */
    private static void saveRuleItem(JSONObject jSONObject, long j) {
        ArrayList<StoredRecord> arrayList = new ArrayList<>();
        if (jSONObject == null || !jSONObject.has(PlaceholderHolder.decode(new byte[]{}, 167))) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 62), ByteDecoder.decode(new byte[]{}, 168));
        } else {
            StoredRecord storedRecord = new StoredRecord();
            storedRecord.content = jSONObject.optString(PlaceholderHolder.decode(new byte[]{}, 125));
            storedRecord.tag = jSONObject.optString(ByteDecoder.decode(new byte[]{}, 116));
            storedRecord.count = parsePercent(jSONObject);
            storedRecord.time = j;
            storedRecord.json = mergeWithCached(storedRecord.tag, jSONObject);
            arrayList.add(storedRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 215), PlaceholderHolder.decode(new byte[]{}, 218));
        }
    }

    /**
     * Writes a record carrying only tag and time, so its content, count and json are left at
     * whatever StoredRecord defaults to.
     */
    private static void saveDefaultItem(JSONObject jSONObject, long j) {
        ArrayList<StoredRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            StoredRecord storedRecord = new StoredRecord();
            storedRecord.tag = jSONObject.optString(PlaceholderHolder.decode(new byte[]{}, 87));
            storedRecord.time = j;
            arrayList.add(storedRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 218), PlaceholderHolder.decode(new byte[]{}, 221));
        }
    }

    /**
     * Copies content, tag, count and expiry from the item. When the item lacks a certain field, an
     * array is copied from the cached record for the same tag into the incoming object before it
     * is stored. This mutates the caller's JSONObject.
     */
    private static void saveItemWithPriority(
            JSONObject jSONObject, long j, int i) throws JSONException {
        ArrayList<StoredRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            StoredRecord storedRecord = new StoredRecord();
            storedRecord.content = jSONObject.optString(ByteDecoder.decode(new byte[]{}, 96));
            storedRecord.tag = jSONObject.optString(PlaceholderHolder.decode(new byte[]{}, 248));
            storedRecord.count = parsePercent(jSONObject);
            storedRecord.time = j;
            if (!jSONObject.has(PlaceholderHolder.decode(new byte[]{}, 85))) {
                StoredRecord entry = ConfigManager.getInstance().getEntry(storedRecord.tag);
                if (entry != null && entry.json != null && entry.json.optJSONArray(PlaceholderHolder.decode(new byte[]{}, 34)) != null) {
                    JSONArray optJSONArray = entry.json.optJSONArray(PlaceholderHolder.decode(new byte[]{}, 65));
                    jSONObject.put(PlaceholderHolder.decode(new byte[]{}, 118), optJSONArray);
                }
            }
            storedRecord.json = jSONObject;
            arrayList.add(storedRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 81), ByteDecoder.decode(new byte[]{}, 127));
        }
    }

    /**
     * Reads the count with a default of 100 and clamps any value outside 0..100 back to 100. For
     * example, 40 stays 40, while 150 or -5 become 100.
     */
    private static int parsePercent(JSONObject jSONObject) {
        int i = MAX_PERCENT;
        try {
            i = jSONObject.optInt(ByteDecoder.decode(new byte[]{}, 126), MAX_PERCENT);
            if (i < 0 || i > MAX_PERCENT) {
                i = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger2.debug(ByteDecoder.decode(new byte[]{}, 158), PlaceholderHolder.decode(new byte[]{}, 10) + e.getMessage());
        }
        return i;
    }

    /**
     * Combines the array held in the cached record for this tag with the array in the incoming
     * item and writes the result into the incoming object. On any exception it returns null
     * instead of the object.
     */
    private static JSONObject mergeWithCached(String str, JSONObject jSONObject) {
        try {
            StoredRecord entry = ConfigManager.getInstance().getEntry(str);
            JSONArray optJSONArray = entry != null && entry.json != null ? entry.json.optJSONArray(PlaceholderHolder.decode(new byte[]{}, 103)) : null;
            JSONArray optJSONArray2 = jSONObject.optJSONArray(ByteDecoder.decode(new byte[]{}, 12));
            jSONObject.put(PlaceholderHolder.decode(new byte[]{}, 201), mergeArrays(optJSONArray, optJSONArray2));
            return jSONObject;
        } catch (Exception e) {
            Logger2.error(ByteDecoder.decode(new byte[]{}, 105), PlaceholderHolder.decode(new byte[]{}, 22) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the cached array itself, so removals and appends modify it in place. For each
     * new element, the first cached element with the same identifying string is removed. The new
     * element is then appended unless it carries the first marker field and fails the second field
     * test. An exception stops the loop and returns what has been merged so far.
     */
    private static JSONArray mergeArrays(JSONArray jSONArray, JSONArray jSONArray2) {
        JSONArray jSONArray3 = jSONArray;
        for (int i = 0; jSONArray2 != null && i < jSONArray2.length(); i++) {
            try {
                JSONObject optJSONObject = jSONArray2.optJSONObject(i);
                String optString = optJSONObject.optString(PlaceholderHolder.decode(new byte[]{}, 231));
                // drop the cached entry that the new one replaces
                for (int i2 = 0; jSONArray3 != null && i2 < jSONArray3.length(); i2++) {
                    if (TextUtils.equals(optString, jSONArray3.optJSONObject(i2).optString(ByteDecoder.decode(new byte[]{}, 250)))) {
                        // Only the first match is removed, so duplicates in the cached array
                        // beyond the first survive.
                        jSONArray3.remove(i2);
                        break;
                    }
                }
                if (!optJSONObject.has(ByteDecoder.decode(new byte[]{}, 161)) || (optJSONObject.has(PlaceholderHolder.decode(new byte[]{}, 216)) && !TextUtils.equals(optJSONObject.optString(ByteDecoder.decode(new byte[]{}, 79)), ByteDecoder.decode(new byte[]{}, 252)))) {
                    if (jSONArray3 == null) {
                        jSONArray3 = new JSONArray();
                    }
                    jSONArray3.put(optJSONObject);
                }
            } catch (Exception e) {
                Logger2.error(PlaceholderHolder.decode(new byte[]{}, 65), ByteDecoder.decode(new byte[]{}, 125) + e.toString());
                return jSONArray3;
            }
        }
        return jSONArray3;
    }

    /**
     * Runs only when the counts differ. It removes the returned names from the caller's request
     * list in place, so that list afterwards holds only the missing names. For example, requested
     * [a, b, c] and returned [a] leave [b, c], which get placeholder records.
     */
    private static void requeueMissing(List<String> arrayList, long j, List<String> arrayList2) {
        try {
            if (arrayList.size() != arrayList2.size()) {
                arrayList.removeAll(arrayList2);
                saveTimestamps(arrayList, j);
            }
        } catch (Exception e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 189), ByteDecoder.decode(new byte[]{}, 4) + e.toString());
        }
    }

    /**
     * Each record gets tag, count 100 and the shared expiry. The whole list is handed to
     * ConfigManager in one asynchronous save, even when it is empty.
     */
    private static void saveTimestamps(List<String> arrayList, long j) {
        try {
            ArrayList<StoredRecord> arrayList2 = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                StoredRecord storedRecord = new StoredRecord();
                storedRecord.tag = arrayList.get(i);
                storedRecord.count = MAX_PERCENT;
                storedRecord.time = j;
                arrayList2.add(storedRecord);
            }
            ConfigManager.getInstance().saveEntriesAsync(arrayList2);
        } catch (Exception e) {
            Logger2.error(PlaceholderHolder.decode(new byte[]{}, 194), ByteDecoder.decode(new byte[]{}, 158) + e.toString());
        }
    }

    /**
     * The work is done by DelayedSendTask on the thread pool, so the caller returns immediately.
     */
    public static void applyConfigAsync(final JSONObject jSONObject) {
        ThreadPool.execute(new DelayedSendTask(jSONObject));
    }

    /**
     * The public two-argument constructor ignores its FetchTask argument and only passes the
     * looper on.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        public ConfigHandler(Looper looper, FetchTask fetchTask) {
            this(looper);
        }

        /**
         * Only messages with what equal to 0 are acted on. A String obj is handed to
         * HandleMessageTask on the thread pool so the main thread is not blocked. A non-String obj
         * throws a ClassCastException, which is caught and logged. A null obj is just logged.
         */
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 184), PlaceholderHolder.decode(new byte[]{}, 102) + message.what);
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        final String str = (String) obj;
                        Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 149), PlaceholderHolder.decode(new byte[]{}, 63) + str);
                        ThreadPool.execute(new HandleMessageTask(this, str));
                        return;
                    } catch (Exception e) {
                        Logger2.error(PlaceholderHolder.decode(new byte[]{}, 79), ByteDecoder.decode(new byte[]{}, 27) + e.getMessage());
                        return;
                    }
                }
                Logger2.debug(PlaceholderHolder.decode(new byte[]{}, 60), ByteDecoder.decode(new byte[]{}, 130));
            }
        }
    }
}
