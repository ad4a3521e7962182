/*
 * Walks the policy list in a config payload and, for each named event that passes every check,
 * posts a message carrying the event name to the UploadController handler after a random delay.
 * The check compares the policy's trigger value with the count ConfigManager2 reports for that
 * event, asks UploadController whether the event is eligible, and reads UploadController's shared
 * flag map, which this task sets to true once a message is queued.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscation.strings.text.decoder.runtime.StringDecoder;
import obfuscation.strings.text.decoder.runtime.Placeholder;

// 按下发的配置，为满足条件的事件随机延迟发送消息
public final class DelayedEventTask implements Runnable {

    /**
     * The payload is not copied; run reads the caller's object directly.
     */
    public final JSONObject payload;

    public DelayedEventTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {

        Logger2.debug(Placeholder.timer(new byte[]{}, 27), Placeholder.timer(new byte[]{}, 180));

        JSONArray policies = payload.optJSONArray(StringDecoder.adData(new byte[]{}, 22));
        // A payload without the policy array does nothing.
        if (policies == null) {
            return;
        }

        for (int i = 0; i < policies.length(); i++) {
            JSONObject policy = policies.optJSONObject(i);

            // A null entry yields an empty name and is skipped below.
            String eventName = policy == null ? "" : policy.optString(StringDecoder.adData(new byte[]{}, 78));
            String message = Placeholder.timer(new byte[]{}, 131) + eventName;
            Logger2.debug(StringDecoder.adData(new byte[]{}, 13), message);
            if (TextUtils.isEmpty(eventName)) {
                continue;
            }

            int triggerPercent = policy == null ? 0 : policy.optInt(Placeholder.timer(new byte[]{}, 237));
            int currentLoad = ConfigManager2.getInstance().getCount(eventName);
            boolean inWindow = UploadController.isEligible(eventName);
            boolean pending = false;
            if (UploadController.getFlags().containsKey(eventName)) {
                pending = UploadController.getFlags().get(eventName);
            }

            Logger2.debug(Placeholder.timer(new byte[]{}, 159),
                    StringDecoder.adData(new byte[]{}, 19) + currentLoad
                            + Placeholder.timer(new byte[]{}, 152) + triggerPercent
                            + StringDecoder.adData(new byte[]{}, 93) + inWindow
                            + StringDecoder.adData(new byte[]{}, 161) + pending);

            // Proceeds only if the trigger value is positive and strictly above the current count,
            // the event is eligible and no message is pending; for example, trigger 50 with count
            // 50 is skipped, while count 49 proceeds.
            if (triggerPercent <= 0 || triggerPercent <= currentLoad || !inWindow || pending) {
                continue;
            }

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = eventName;
            // Uniform delay in [0, 1,800,000) ms, which is under 30 minutes.
            long delay=(long)(Math.random() * 1.8E6);
            Logger2.debug(Placeholder.timer(new byte[]{}, 212),
                    Placeholder.timer(new byte[]{}, 125)+delay+Placeholder.timer(new byte[]{}, 49));

            UploadController.getHandler().sendMessageDelayed(msg, delay);
            // Marking the event pending after queuing blocks duplicate messages from later
            // policies with the same name in this loop, and from later runs, while the flag stays
            // true.
            UploadController.getFlags().put(eventName, true);
        }
    }
}
