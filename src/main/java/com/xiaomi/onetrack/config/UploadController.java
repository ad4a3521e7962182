/*
 * Fetches remote config entries for a set of keys, caches the server's answers through
 * ConfigManager2, and throttles repeat fetches. report checks whether a key's cached record is
 * missing or outside its expiry window and, if so, calls sendRequest. sendRequest posts device and
 * app parameters along with buildRequestJson's list of keys and cached values, then hands the
 * reply to parseResponse. A successful reply puts every requested key on a thirty-minute cooldown
 * in the shared cooldowns map and passes the returned array to processItems, which stores entries
 * with an expiry one to two days ahead. The uploading flag lets only one request run at a time.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.CompatUtil;
import com.xiaomi.onetrack.util.IdentityManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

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

import obfuscator.runtime.runtime.strings.strings.StringDecoder;
import obfuscator.runtime.runtime.strings.strings.Placeholder;

public class UploadController {

    public static class ResponseHandler extends Handler {
        private ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 195) + msg.what);
            // Any message whose code is not STATUS_OK gets only the log line above and is
            // otherwise ignored.
            if (msg.what == STATUS_OK) {
                if (msg.obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here, which the catch below
                        // logs.
                        String responseData = (String)msg.obj;
                        Logger2.info(Placeholder.decode(new byte[]{}, 124), Placeholder.decode(new byte[]{}, 15) + responseData);
                        ResponseTask task = new ResponseTask(this, responseData);
                        TaskExecutor.execute(task);
                    } catch (Exception e) {
                        Logger2.error(Placeholder.decode(new byte[]{}, 141), Placeholder.decode(new byte[]{}, 135) + e.getMessage());
                    }
                } else {
                    Logger2.info(Placeholder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 218));
                }
            }
        }
    }

    /**
     * Returns the live shared map, so any change a caller makes is seen by every other user of
     * this class.
     */
    public static ConcurrentHashMap getFlags() {
        return flags;
    }

    public static ResponseHandler getHandler() {
        return handler;
    }

    /**
     * True when the key has no active cooldown; report and reportList do not consult it, so
     * callers that want throttling must check it themselves.
     */
    public static boolean isRequestAllowed(String key) {
        return !isInCooldown(key);
    }

    private static boolean isConfigStale(String key) {
        // Offline counts as not stale, so report skips the request instead of attempting one that
        // cannot succeed.
        if (!NetworkUtil.isNetworkAvailable()) {
            Logger2.info(Placeholder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 243));
            return false;
        }
        CacheRecord item = ConfigManager2.getInstance().loadItem(key);
        if (item == null) {
            return true;
        }
        long timestamp = item.timestamp;
        // Stale when the expiry has passed or lies more than two days ahead, as after the device
        // clock is moved back. processItems writes expiries 1 to 2 days out, so a fresh record
        // passes this check, while one expiring 3 days ahead is treated as stale.
        if (timestamp < System.currentTimeMillis() || timestamp - System.currentTimeMillis() > TWO_DAYS_MS) {
            return true;
        }
        return false;
    }

    private static boolean isInCooldown(String key) {
        Long cooldownEnd = cooldowns.get(key);
        // A cooldown is active only when its end lies within [now, now + 30 minutes]. A missing,
        // expired or too-distant end counts as none; for example, an end at now + 10 minutes
        // returns true.
        if (cooldownEnd == null || cooldownEnd - System.currentTimeMillis() < 0 || cooldownEnd - System.currentTimeMillis() > THIRTY_MINUTES_MS) {
            return false;
        }
        return true;
    }

    /**
     * Sends the whole list with no staleness or cooldown check on any key.
     */
    public static void reportList(List keyList) {
        sendRequest(keyList);
    }

    public static void report(String key) {
        if (isConfigStale(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            sendRequest(keys);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 20), Placeholder.decode(new byte[]{}, 239));
        }
    }

    /**
     * For keys ["a","b"] this yields a two-element array, and each object pairs a key with its
     * cached value from ConfigManager2. An exception stops the loop, and only the entries built so
     * far are returned.
     */
    private static String buildRequestJson(List<String> keys) {
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject entry = new JSONObject();
                String instance = keys.get(i);
                entry.put(StringDecoder.decode(new byte[]{}, 74), instance);
                entry.put(Placeholder.decode(new byte[]{}, 250), ConfigManager2.getInstance().getValue(instance));
                result.put(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Wraps the key in a ReportTask and runs it through TaskExecutor, off the caller's thread.
     */
    public static void scheduleReport(String key) {
        TaskExecutor.execute(new ReportTask(key));
    }

    public static void parseResponse(String rawJson, List<String> elements) {
        if (TextUtils.isEmpty(rawJson)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(rawJson);
            // optInt returns 0 when the code field is missing or not numeric, so such a reply is
            // also treated as success.
            if (root.optInt(StringDecoder.decode(new byte[]{}, 249)) == 0) {
                // The cooldown is set before the items are read, so the keys stay cooled down even
                // if the lookup below throws.
                markCooldown(elements);
                // A missing nested object gives null and a NullPointerException that the catch
                // logs. A missing array passes null on, and processItems then saves placeholder
                // records.
                JSONArray configsArray = root.optJSONObject(Placeholder.decode(new byte[]{}, 19)).optJSONArray(StringDecoder.decode(new byte[]{}, 39));
                processItems(configsArray, elements);
            }
        } catch (Exception e) {
            Logger2.info(Placeholder.decode(new byte[]{}, 206), Placeholder.decode(new byte[]{}, 43) + e.toString());
        }
    }

    private static void markCooldown(List<String> elements) {
        if (elements == null || elements.size() == 0) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            cooldowns.put(elements.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    private static void sendRequest(List<String> keys) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 194), Placeholder.decode(new byte[]{}, 97) + keys.toString());
        if (CompatUtil.isBlocked(Placeholder.decode(new byte[]{}, 148))) {
            return;
        }
        // Only the caller that flips the flag sends; overlapping calls return at once, and their
        // keys are dropped rather than queued.
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppInfo.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 196), com.xiaomi.onetrack.util.oaid.OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 101), CompatUtil.getMiuiVersion());
                params.put(StringDecoder.decode(new byte[]{}, 13), CompatUtil.getDeviceId());
                // One of two fixed values is sent depending on CompatUtil.isGlobal().
                params.put(StringDecoder.decode(new byte[]{}, 212), CompatUtil.isGlobal() ? StringDecoder.decode(new byte[]{}, 195) : StringDecoder.decode(new byte[]{}, 116));
                params.put(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 201));
                params.put(StringDecoder.decode(new byte[]{}, 5), AppInfo.getChannel());
                params.put(StringDecoder.decode(new byte[]{}, 107), CompatUtil.getAndroidVersion());
                params.put(StringDecoder.decode(new byte[]{}, 62), DeviceUtil.getModel());
                params.put(StringDecoder.decode(new byte[]{}, 55), CompatUtil.getLanguage());
                params.put(Placeholder.decode(new byte[]{}, 200), buildRequestJson(keys));
                params.put(StringDecoder.decode(new byte[]{}, 19), AppInfo.getAppKey());
                params.put(StringDecoder.decode(new byte[]{}, 103), Placeholder.decode(new byte[]{}, 240));
                params.put(Placeholder.decode(new byte[]{}, 230), Placeholder.decode(new byte[]{}, 153));
                String serverUrl = IdentityManager.getInstance().getId();
                Logger2.info(StringDecoder.decode(new byte[]{}, 72), Placeholder.decode(new byte[]{}, 245) + serverUrl);
                // The response is returned directly, so the calling thread waits for the whole
                // exchange.
                String response = HttpUtil.postForm(serverUrl, params, true);
                Logger2.info(Placeholder.decode(new byte[]{}, 115), Placeholder.decode(new byte[]{}, 3) + response);
                parseResponse(response, keys);
            } catch (Exception e) {
                Logger2.error(Placeholder.decode(new byte[]{}, 103), Placeholder.decode(new byte[]{}, 15) + e.getMessage());
            } finally {
                // Cleared in finally so that a failed request cannot leave the flag set and block
                // every later sendRequest.
                uploading.set(false);
            }
        }
    }

    private static void processItems(JSONArray configsArray, List<String> rootIds) throws JSONException {
        Logger2.info(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 46));
        // expires between one and two days from now, randomized
        long expireTimestamp = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        // Every record written for this response shares one expiry. For example, with now =
        // 1,000,000 and nextInt giving 5,000, the expiry is 87,405,000, which stays under
        // TWO_DAYS_MS ahead so isConfigStale treats it as fresh.
        if (configsArray != null && configsArray.length() > 0) {
            List<String> configIds = new ArrayList<>();
            for (int i = 0; i < configsArray.length(); i++) {
                JSONObject childObj = configsArray.optJSONObject(i);
                // Entries that are not objects or have an empty id are skipped and not counted, so
                // reconcileList treats their requested keys as unanswered.
                String configId = childObj == null ? "" : childObj.optString(Placeholder.decode(new byte[]{}, 190));
                Logger2.info(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 234) + configId);
                if (!TextUtils.isEmpty(configId)) {
                    configIds.add(configId);
                    handleItem(configId, childObj, expireTimestamp);
                }
            }
            reconcileList(rootIds, expireTimestamp, configIds);
        } else {
            // With no returned entries, every requested key gets a placeholder record.
            // isConfigStale then reports those keys fresh until expiry, and report does not fetch
            // them again.
            saveEntries(rootIds, expireTimestamp);
        }
    }

    /**
     * item is never null when called from processItems, because only objects with a non-empty id
     * reach this point.
     */
    private static void handleItem(String id, JSONObject item, long expireAt) throws JSONException {
        int priority = (item == null) ? 0 : item.optInt(Placeholder.decode(new byte[]{}, 190));
        int maxPriority = ConfigManager2.getInstance().getCount(id);
        Logger2.info(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 55) + maxPriority + StringDecoder.decode(new byte[]{}, 104) + priority);
        // When the local count is positive and the incoming value does not exceed it, saveSingle
        // writes a record carrying only the key and expiry.
        if (maxPriority > 0 && priority <= maxPriority) {
            saveSingle(item, expireAt);
        } else {
            int action = -1;
            if (item != null) {
                // optInt gives 0 for a missing action, so such items fall into the saveItem
                // branch.
                action = item.optInt(StringDecoder.decode(new byte[]{}, 54));
            }
            Logger2.info(Placeholder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 17) + action);
            if (action == 0 || action == 1) {
                saveItem(item, expireAt, priority);
            } else if (action == 2) {
                saveResult(item, expireAt);
            } else {
                Logger2.info(Placeholder.decode(new byte[]{}, 100), Placeholder.decode(new byte[]{}, 167));
            }
        }
    }

    /**
     * The record is built only when item has the checked field. Its extras come from
     * attachMergedArray, which returns null if merging throws.
     */
    private static void saveResult(JSONObject item, long expireAt) {
        List<CacheRecord> cacheList = new ArrayList<>();
        if (item != null && item.has(Placeholder.decode(new byte[]{}, 171))) {
            CacheRecord record = new CacheRecord();
            record.content = item.optString(Placeholder.decode(new byte[]{}, 82));
            String id = item.optString(Placeholder.decode(new byte[]{}, 205));
            record.key = id;
            record.priority = parsePriority(item);
            record.timestamp = expireAt;
            record.extras = attachMergedArray(id, item);
            cacheList.add(record);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 98));
        }
        if (!cacheList.isEmpty()) {
            ConfigManager2.getInstance().saveInBackground(cacheList);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 85));
        }
    }

    /**
     * The record carries only a key and an expiry; content, priority and extras keep their
     * defaults.
     */
    private static void saveSingle(JSONObject item, long expireAt) {
        List<CacheRecord> cacheList = new ArrayList<>();
        if (item != null) {
            CacheRecord record = new CacheRecord();
            record.key = item.optString(StringDecoder.decode(new byte[]{}, 253));
            record.timestamp = expireAt;
            cacheList.add(record);
        }
        if (!cacheList.isEmpty()) {
            ConfigManager2.getInstance().saveInBackground(cacheList);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 73));
        }
    }

    private static void saveItem(JSONObject item, long expireAt, int priority) throws JSONException {
        List<CacheRecord> cacheList = new ArrayList<>();
        if (item != null) {
            CacheRecord record = new CacheRecord();
            record.content = item.optString(StringDecoder.decode(new byte[]{}, 30));
            String id = item.optString(StringDecoder.decode(new byte[]{}, 1));
            record.key = id;
            record.priority = parsePriority(item);
            record.timestamp = expireAt;
            // keep the array from the cached record when the new item has none
            if (!item.has(StringDecoder.decode(new byte[]{}, 95))) {
                CacheRecord cachedRecord = ConfigManager2.getInstance().loadItem(id);
                if (cachedRecord != null && (cachedRecord.extras != null && cachedRecord.extras.optJSONArray(Placeholder.decode(new byte[]{}, 69)) != null)) {
                    JSONArray existsTimes = cachedRecord.extras.optJSONArray(Placeholder.decode(new byte[]{}, 202));
                    item.put(StringDecoder.decode(new byte[]{}, 244), existsTimes);
                }
            }
            record.extras = item;
            cacheList.add(record);
        }
        if (!cacheList.isEmpty()) {
            ConfigManager2.getInstance().saveInBackground(cacheList);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 223), Placeholder.decode(new byte[]{}, 18));
        }
    }

    /**
     * Missing values default to MAX_PRIORITY, and any value outside 0..100 is clamped to it: -5
     * and 250 both become 100, while 40 stays 40.
     */
    private static int parsePriority(JSONObject item) {
        try {
            int priority = item.optInt(StringDecoder.decode(new byte[]{}, 141), 100);
            if (priority < 0 || priority > MAX_PRIORITY) {
                priority = MAX_PRIORITY;
            }
            return priority;
        } catch (Exception e) {
            Logger2.info(Placeholder.decode(new byte[]{}, 127), Placeholder.decode(new byte[]{}, 30) + e.getMessage());
            return MAX_PRIORITY;
        }
    }

    /**
     * Writes the merged array back into item and returns item. On any exception it returns null,
     * which saveResult then stores as extras.
     */
    private static JSONObject attachMergedArray(String id, JSONObject item) {
        try {
            CacheRecord oldRecord = ConfigManager2.getInstance().loadItem(id);
            JSONArray oldArray = null;
            if (oldRecord != null && oldRecord.extras != null) {
                oldArray = oldRecord.extras.optJSONArray(Placeholder.decode(new byte[]{}, 129));
            }
            JSONArray newArray = item.optJSONArray(StringDecoder.decode(new byte[]{}, 206));
            item.put(StringDecoder.decode(new byte[]{}, 15), mergeArrays(oldArray, newArray));
            return item;
        } catch (Exception e) {
            Logger2.error(Placeholder.decode(new byte[]{}, 16), Placeholder.decode(new byte[]{}, 192) + e.toString());
            return null;
        }
    }

    // replaces matching entries of the old array with the new ones
    private static JSONArray mergeArrays(JSONArray oldArr, JSONArray newArr) {
        // The old array is changed in place, including the one read from the cached record's
        // extras. A null old array is created only on the first append.
        JSONArray mergedArray = oldArr;
        try {
            // Each new entry removes the first old entry with equal content. For example, old [A,
            // B] and new [B'] with B' matching B give [A, B'].
            for (int i = 0; newArr != null && i < newArr.length(); i++) {
                JSONObject newObj = newArr.optJSONObject(i);
                String content = newObj.optString(Placeholder.decode(new byte[]{}, 211));
                for (int j = 0; mergedArray != null && j < mergedArray.length(); j++) {
                    String oldContent = mergedArray.optJSONObject(j).optString(Placeholder.decode(new byte[]{}, 229));
                    if (TextUtils.equals(content, oldContent)) {
                        mergedArray.remove(j);
                        break;
                    }
                }
                // Entries passing this test only remove their old match and are not appended, so
                // they act as deletions.
                if (newObj.has(Placeholder.decode(new byte[]{}, 148)) && (!newObj.has(StringDecoder.decode(new byte[]{}, 10)) || TextUtils.equals(newObj.optString(Placeholder.decode(new byte[]{}, 100)), StringDecoder.decode(new byte[]{}, 100)))) {
                    continue;
                }
                if (mergedArray == null) {
                    mergedArray = new JSONArray();
                }
                mergedArray.put(newObj);
            }
        } catch (Exception e) {
            Logger2.error(Placeholder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 213) + e.toString());
        }
        return mergedArray;
    }

    /**
     * listIds is the caller's own key list and is changed here.
     */
    private static void reconcileList(List<String> listIds, long expireAt, List<String> validIds) {
        try {
            // Only differing sizes trigger a save. Requested [a, b, c] with returned [a] saves
            // placeholders for b and c. Equal sizes save nothing, even if the returned ids differ
            // from the requested ones.
            if (listIds.size() != validIds.size()) {
                listIds.removeAll(validIds);
                saveEntries(listIds, expireAt);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 43) + e.toString());
        }
    }

    /**
     * Each record gets MAX_PRIORITY and the shared expiry but no content. saveInBackground is
     * called even when ids is empty.
     */
    private static void saveEntries(List<String> ids, long expireAt) {
        try {
            List<CacheRecord> records = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                CacheRecord record = new CacheRecord();
                record.key = ids.get(i);
                record.priority = MAX_PRIORITY;
                record.timestamp = expireAt;
                records.add(record);
            }
            ConfigManager2.getInstance().saveInBackground(records);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 43), Placeholder.decode(new byte[]{}, 81) + e.toString());
        }
    }

    /**
     * Wraps the JSON in a DelayedEventTask and runs it through TaskExecutor.
     */
    public static void scheduleConfigUpdate(JSONObject configJson) {
        TaskExecutor.execute(new DelayedEventTask(configJson));
    }

    private static final int STATUS_OK = 0;
    private static final int STATUS_DEFAULT = 0;
    private static final int MAX_PRIORITY = 100;
    private static final int ACTION_ADD = 1;
    private static final int ACTION_REPLACE = 2;
    /**
     * 1,800,000 ms; markCooldown sets each cooldown end this far ahead, and isInCooldown uses it
     * as the upper bound.
     */
    private static final long THIRTY_MINUTES_MS = 30 * 60 * 1_000L;
    /**
     * 172,800,000 ms; isConfigStale treats a cached expiry further ahead than this as stale.
     */
    private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1_000L;
    /**
     * Maps each key to the epoch millisecond at which its cooldown ends, written by markCooldown
     * and read by isInCooldown.
     */
    private static ConcurrentHashMap<String, Long> cooldowns = new ConcurrentHashMap<>();
    /**
     * Set by the one sendRequest that is running and cleared in its finally block.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Created when the class loads, so Looper.getMainLooper() must be available by then.
     */
    private static ResponseHandler handler = new ResponseHandler(Looper.getMainLooper());
    /**
     * Nothing in this class writes to it; getFlags is its only access.
     */
    private static ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();
    private static final String KEY_TAG = Placeholder.decode(new byte[]{}, 223);
    public static final String KEY_CODE = StringDecoder.decode(new byte[]{}, 84);
    public static final String KEY_DATA = Placeholder.decode(new byte[]{}, 150);
    public static final String KEY_RESULT = Placeholder.decode(new byte[]{}, 164);
    public static final String KEY_ID = StringDecoder.decode(new byte[]{}, 6);
    public static final String KEY_TIME = StringDecoder.decode(new byte[]{}, 94);
    public static final String KEY_TYPE = Placeholder.decode(new byte[]{}, 128);
    public static final String KEY_NAME = Placeholder.decode(new byte[]{}, 201);
    private static final String KEY_CONFIG = StringDecoder.decode(new byte[]{}, 101);
    private static final String KEY_LIST = Placeholder.decode(new byte[]{}, 22);
    private static final String KEY_STATE = StringDecoder.decode(new byte[]{}, 178);
    public static final String KEY_PRIORITY = Placeholder.decode(new byte[]{}, 21);
    private static final String KEY_ITEMS = StringDecoder.decode(new byte[]{}, 135);
    private static final String KEY_EXTRA = Placeholder.decode(new byte[]{}, 55);
    private static final String KEY_VERSION = StringDecoder.decode(new byte[]{}, 96);
    private static final String KEY_APP = Placeholder.decode(new byte[]{}, 233);

}
