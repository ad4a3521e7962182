/*
 * Uploads stored event batches for one policy to a server. upload repeatedly takes a batch from
 * EventDatabase and sends it: sendPayload turns the JSON array into a string, gzips it,
 * AES-encrypts it, posts the bytes and passes the reply to handleResponse. A reply code of 0
 * counts as success, after which the batch's records are deleted and the loop moves on until the
 * batch marked last has been sent. dispatch only queues a run on a RetryScheduler, which is bound
 * to a HandlerThread that the lazily built singleton starts once.
 */
package com.xiaomi.onetrack.retry;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.config2.AesCrypto;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config2.KeyUtil;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.IdentityManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import textcodec.core.support.decoder.impl.StringDecoder;
import textcodec.core.support.decoder.impl.Placeholder;

public class UploadManager {
    public static final String TAG_ONE = null;
    public static final String TAG_TWO = null;
    public static final String TAG_THREE = null;
    private static final String KEY_NAME = null;

    private static final String KEY_TOKEN = null;
    private static final String KEY_SIGN = null;

    /**
     * Set in the constructor through initHandlerThread; while it is null, dispatch logs an error
     * instead of scheduling.
     */
    private RetryScheduler handler;

    /**
     * The JVM initializes this holder class, and so builds the manager and starts its thread, only
     * on the first getInstance call, and class initialization makes that thread-safe without
     * locking.
     */
    public static class SingletonHolder {
        private static final UploadManager instance = new UploadManager();

        private SingletonHolder() {
        }

        public static UploadManager getInstance() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper, because a thread that has not started has no
     * looper to return; the scheduler's work then runs on this thread rather than the caller's.
     */
    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread(Placeholder.timer(new byte[]{}, 70));
        handlerThread.start();
        handler = new RetryScheduler(handlerThread.getLooper());
    }

    private UploadManager() {
        initHandlerThread();
    }

    /**
     * Synchronized so concurrent callers enqueue one at a time; policy and isClearCache go to the
     * scheduler unchanged.
     */
    public synchronized void dispatch(int policy, boolean isClearCache) {
        if (handler != null) {
            handler.schedule(policy, isClearCache);
        } else {
            Logger2.error(Placeholder.timer(new byte[]{}, 174), StringDecoder.adData(new byte[]{}, 118));
        }
    }

    /**
     * Returns true only when the reply parses and its integer code is 0. optInt yields 0 for a
     * missing field, so a JSON reply without that field also counts as success, while unparseable
     * text lands in the catch and gives false.
     */
    private boolean handleResponse(String result) {
        boolean handleStatus = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt(StringDecoder.adData(new byte[]{}, 189));
            if (code == 0) {
                Logger2.debug(StringDecoder.adData(new byte[]{}, 225),
                        StringDecoder.adData(new byte[]{-63,73,-39,60,-74,41,-52,67,-46,59,-69,58,-36,73,-7,31,-110,60,-39,81,-31,7,-101,22,-13,121,-40,63,-108,59}, 39));
                // The whole reply object is handed on so the config scheduler can read whatever
                // settings it carries.
                UploadController.scheduleConfigUpdate(jsonObject);
                return true;
            } else if (code == -3) {
                Logger2.error(StringDecoder.adData(new byte[]{}, 34), StringDecoder.adData(new byte[]{}, 224));
                // Fetches configuration again, which is where encrypt takes its key from, yet
                // still reports failure so the batch stays stored.
                ConfigManager.getInstance().fetchConfig();
                return false;
            } else {
                Logger2.error(StringDecoder.adData(new byte[]{}, 185), Placeholder.timer(new byte[]{}, 9) + code);
                return false;
            }
        } catch (Exception e) {
            Logger2.error(Placeholder.timer(new byte[]{}, 22), Placeholder.timer(new byte[]{}, 90), e);
        }
        return handleStatus;
    }

    /**
     * Returns false as soon as one send fails, leaving that batch in the database, because records
     * are deleted only after a successful send.
     */
    public boolean upload(int policy) {
        Logger2.debug(Placeholder.timer(new byte[]{}, 40), Placeholder.timer(new byte[]{}, 190));
        // Send stored batches one after another until the last one is done or a step fails
        while (true) {
            UploadTask2 task = EventDatabase.getInstance().queryRecords(policy);
            if (task == null) {
                Logger2.debug(StringDecoder.adData(new byte[]{}, 112), StringDecoder.adData(new byte[]{}, 235) + policy);
                return true;
            }
            ArrayList<Long> idList = task.ids;
            boolean isSuccess = sendPayload(task.events);
            Logger2.debug(Placeholder.timer(new byte[]{}, 51), StringDecoder.adData(new byte[]{}, 67) + isSuccess);
            if (isSuccess) {
                // If nothing was deleted, the next query could return the same rows again, so the
                // loop ends here instead of resending them.
                if (EventDatabase.getInstance().deleteRecords(idList) != 0) {
                    // Example: with three batches, the first two have isLast false and the loop
                    // continues; the third returns true.
                    if (task.isLast) {
                        Logger2.debug(StringDecoder.adData(new byte[]{}, 212), Placeholder.timer(new byte[]{}, 163) + policy);
                        return true;
                    }
                } else {
                    Logger2.error(Placeholder.timer(new byte[]{}, 25), Placeholder.timer(new byte[]{}, 14), new Throwable());
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Compression comes before encryption because ciphertext does not shrink. If gzip fails,
     * encrypt returns null and reading its length throws, which the catch turns into false; an
     * empty reply also leaves false.
     */
    private boolean sendPayload(JSONArray array) {
        boolean handleStatus = false;
        try {
            String target = IdentityManager.getInstance().getUploadUrl();

            String rawString = array.toString();
            Logger2.debug(StringDecoder.adData(new byte[]{}, 235), StringDecoder.adData(new byte[]{}, 211) + rawString);
            byte[] resultBytes = encrypt(gzip(rawString));
            Logger2.debug(Placeholder.timer(new byte[]{}, 247), StringDecoder.adData(new byte[]{}, 197) + rawString.length()
                    + Placeholder.timer(new byte[]{}, 114) + resultBytes.length);

            String responseResult = HttpUtil.postBytes(target, resultBytes);
            Logger2.debug(Placeholder.timer(new byte[]{98,104,53,121,72,88,119,89,102,81,57,75,74,69,77,113,82,67,69,61,10}, 59),
                    StringDecoder.adData(new byte[]{}, 91) + responseResult);
            if (!TextUtils.isEmpty(responseResult)) {
                handleStatus = handleResponse(responseResult);
            }
        } catch (Exception e) {
            Logger2.error(Placeholder.timer(new byte[]{}, 192), Placeholder.timer(new byte[]{}, 171), e);
        }
        return handleStatus;
    }

    private static byte[] gzip(String content) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            // The uncompressed byte length only sets the buffer's starting capacity.
            out = new ByteArrayOutputStream(content.getBytes(StringDecoder.adData(new byte[]{}, 225)).length);
            gzip = new GZIPOutputStream(out);
            gzip.write(content.getBytes(Placeholder.timer(new byte[]{}, 67)));
            // finish writes the gzip trailer; without it toByteArray would return an incomplete
            // stream.
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder.adData(new byte[]{}, 137), StringDecoder.adData(new byte[]{}, 42) + e.toString());
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(gzip);
        }
        return null;
    }

    private byte[] encrypt(byte[] ingestBytes) {
        if (ingestBytes == null) {
            Logger2.error(Placeholder.timer(new byte[]{}, 192), StringDecoder.adData(new byte[]{}, 205));
            return null;
        }

        // The key is the first entry of the configured key values, decoded by KeyUtil before use.
        return AesCrypto.encrypt(ingestBytes, KeyUtil.decodeKey(ConfigManager.getInstance().getKeyValues()[0]));
    }
}
