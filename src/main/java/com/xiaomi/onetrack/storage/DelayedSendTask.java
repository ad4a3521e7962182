/*
 * Walks the JSON array held in payload and, for each entry with a non-empty key, compares the
 * entry's integer with the local value from ConfigManager. When that integer is positive and
 * higher, CloudConfig reports a refresh is needed, and the key is not yet marked in CloudConfig's
 * status map, it posts a message carrying the key to CloudConfig's handler after a random delay.
 * It then marks the key. The status map is the shared state that keeps a key from being scheduled
 * twice.
 */
package com.xiaomi.onetrack.storage;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.runtime.strings.codec.impl.ByteDecoder;
import guard.runtime.strings.codec.impl.StringDecoderB;

/**
 * 对满足条件的key，以随机延时向Handler发送消息
 */
public final class DelayedSendTask implements Runnable {
    public final JSONObject payload; // 包含配置列表的JSON

    public DelayedSendTask(JSONObject content) {
        this.payload = content;
    }

    @Override
    public void run() {
        Logger2.log(ByteDecoder.decode(new byte[]{}, 190), StringDecoderB.decode(new byte[]{}, 233));
        JSONArray cfgArray = payload.optJSONArray(ByteDecoder.decode(new byte[]{}, 149));
        if (cfgArray != null) {
            for (int i = 0; i < cfgArray.length(); i++) {
                JSONObject cfgValue = cfgArray.optJSONObject(i);
                // A null array element yields an empty key, and optString gives "" for a missing
                // field, so both are skipped by the isEmpty check below.
                String key = cfgValue == null ? "" : cfgValue.optString(ByteDecoder.decode(new byte[]{}, 77));
                Logger2.log(ByteDecoder.decode(new byte[]{}, 255), StringDecoderB.decode(new byte[]{}, 57) + key);
                if (!TextUtils.isEmpty(key)) {
                    int priority = cfgValue == null ? 0 : cfgValue.optInt(ByteDecoder.decode(new byte[]{}, 84));
                    int localVal = ConfigManager.getInstance().getIntValue(key);
                    boolean needRefresh = CloudConfig.isRefreshNeeded(key);
                    // A key absent from the map counts as not sent.
                    boolean isSent = CloudConfig.getStatusMap().containsKey(key) && CloudConfig.getStatusMap().get(key);
                    Logger2.log(ByteDecoder.decode(new byte[]{}, 227),
                            StringDecoderB.decode(new byte[]{}, 208) + localVal + ByteDecoder.decode(new byte[]{}, 57) + priority + ByteDecoder.decode(new byte[]{}, 250) + needRefresh + StringDecoderB.decode(new byte[]{}, 175) + isSent);
                    // 仅当值高于本地值、需要刷新且尚未发送时，延时发送消息
                    if (priority > 0 && priority > localVal && needRefresh && !isSent) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = key;
                        // Math.random is in [0, 1), times 1,800,000 ms, and the cast truncates;
                        // 0.5 gives 900,000 ms, or 15 minutes.
                        long delayMs = (long) (Math.random() * (30 * 60 * 1000)); // [0, 0.5h) 毫秒
                        Logger2.log(ByteDecoder.decode(new byte[]{}, 175), StringDecoderB.decode(new byte[]{}, 138) + delayMs + StringDecoderB.decode(new byte[]{}, 192));
                        CloudConfig.getHandler().sendMessageDelayed(msg, delayMs);
                        // The key is marked as soon as the message is posted, so later runs skip
                        // it even before the handler has processed it.
                        CloudConfig.getStatusMap().put(key, true);
                    }
                }
            }
        }
    }
}
