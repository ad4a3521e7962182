/*
 * Reports app analytics events and payments to Umeng through the AnalyticsPlugin interface.
 * sendEvent picks a label for a few known event ids, copies the caller's parameters (turning some
 * values into integers), adds device identifiers, merges common parameters through
 * AnalyticsBridge, and then reports under either a composed name or the raw event id. Payments go
 * straight to UMGameAgent, and initialize hands setup to AnalyticsBridge.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gnoibl.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.analytics.events.strings.codec.ByteDecoder;
import app.analytics.events.strings.codec.PlaceholderHolder;
import app.core.config.bootstrap.log.Logger2;
import app.analytics.umeng.AnalyticsBridge;
import app.core.plugin.AnalyticsPlugin;

public class EventReporter
extends AnalyticsPlugin {
    private static final String unusedKey = null;

    /**
     * Both eventId and params must be non-null: eventId.equals and params.keySet are called on
     * them without checks.
     */
    @Override
    public void sendEvent(Context context, String eventId, HashMap<String, String> params) {
        Logger2.log(PlaceholderHolder.decode(new byte[]{}, 197), PlaceholderHolder.decode(new byte[]{}, 68) + eventId);
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        // The label stays empty unless eventId matches one of the constants below, and an empty
        // label sends the event under its own id at the end.
        String label = "";
        // The checks run in order and only the first match sets the label.
        if (eventId.equals(PlaceholderHolder.decode(new byte[]{}, 218))) {
            label = PlaceholderHolder.decode(new byte[]{}, 94);
        } else if (eventId.equals(PlaceholderHolder.decode(new byte[]{}, 191))) {
            label = ByteDecoder.decode(new byte[]{}, 34);
        } else if (eventId.equals(PlaceholderHolder.decode(new byte[]{}, 95))) {
            label = PlaceholderHolder.decode(new byte[]{}, 107);
        } else if (eventId.equals(ByteDecoder.decode(new byte[]{}, 111))) {
            label = PlaceholderHolder.decode(new byte[]{}, 204);
        } else if (eventId.equals(ByteDecoder.decode(new byte[]{}, 206))) {
            label = PlaceholderHolder.decode(new byte[]{}, 252);
        } else if (eventId.equals(PlaceholderHolder.decode(new byte[]{}, 103))) {
            label = PlaceholderHolder.decode(new byte[]{}, 201);
        }
        for (String key : params.keySet()) {
            // Parameters under this one key are never forwarded.
            if (ByteDecoder.decode(new byte[]{}, 86).equals(key)) continue;
            String value = params.get(key);
            // Values of matching keys are sent as integers when they parse, else as text
            if (!key.contains(PlaceholderHolder.decode(new byte[]{}, 107)) || TextUtils.isEmpty(value)) {
                eventParams.put(key, value);
                continue;
            }
            // Integer.valueOf turns "42" into 42, but "4.2" or "3000000000" (above
            // Integer.MAX_VALUE) throws, and the catch then keeps the original string.
            try {
                eventParams.put(key, Integer.valueOf(value));
                continue;
            }
            catch (Exception e) {
                eventParams.put(key, value);
            }
        }
        // Device fields are put after the caller's parameters, so they replace any caller value
        // stored under the same key.
        eventParams.put(ByteDecoder.decode(new byte[]{}, 237), DeviceInfo.getPackageDir());
        eventParams.put(PlaceholderHolder.decode(new byte[]{}, 239), DeviceInfo.getDeviceName());
        eventParams.put(ByteDecoder.decode(new byte[]{}, 137), DeviceInfo.getHashCode());
        // The stored identifiers are added only when non-empty, so a missing id leaves its key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            eventParams.put(PlaceholderHolder.decode(new byte[]{}, 76), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredId2())) {
            eventParams.put(PlaceholderHolder.decode(new byte[]{}, 251), DeviceInfo.getStoredId2());
        }
        Logger2.log(PlaceholderHolder.decode(new byte[]{}, 50), ByteDecoder.decode(new byte[]{}, 145) + eventId + ByteDecoder.decode(new byte[]{}, 178) + label + PlaceholderHolder.decode(new byte[]{}, 73) + eventParams.toString());
        // The merged map is what gets reported, while the log line above shows the map from before
        // the merge.
        HashMap<String, Object> withCommonParams = AnalyticsBridge.withCommonParams(eventParams);
        // A non-empty label means the event is reported under a name built from parameter values
        // and the label; a missing parameter joins the name as the text "null".
        if (label.length() > 0) {
            // For these three event ids an extra event is sent first, so each call produces two
            // reports.
            if (eventId.equals(PlaceholderHolder.decode(new byte[]{}, 196)) || eventId.equals(PlaceholderHolder.decode(new byte[]{}, 32)) || eventId.equals(PlaceholderHolder.decode(new byte[]{}, 46))) {
                MobclickAgent.onEventObject(context, PlaceholderHolder.decode(new byte[]{}, 251) + params.get(ByteDecoder.decode(new byte[]{}, 219)) + ByteDecoder.decode(new byte[]{}, 52) + label, withCommonParams);
            }
            // label2 comes from the caller's parameters unless the label contains the constant
            // below, which replaces it with a fixed value.
            String label2 = params.get(PlaceholderHolder.decode(new byte[]{}, 192));
            if (label.contains(ByteDecoder.decode(new byte[]{}, 150))) {
                label2 = ByteDecoder.decode(new byte[]{}, 57);
            }
            MobclickAgent.onEventObject(context, PlaceholderHolder.decode(new byte[]{}, 158) + params.get(PlaceholderHolder.decode(new byte[]{}, 151)) + PlaceholderHolder.decode(new byte[]{}, 24) + label2 + ByteDecoder.decode(new byte[]{}, 227) + label, withCommonParams);
        } else {
            MobclickAgent.onEventObject(context, eventId, withCommonParams);
        }
    }

    /**
     * The amounts and source are passed to UMGameAgent.pay without change.
     */
    @Override
    public void recordPay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void recordPayWithCurrency(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    /**
     * Always returns true, so callers cannot learn from the result whether setup succeeded.
     */
    @Override
    public boolean initialize(Context context) {
        Logger2.log(ByteDecoder.decode(new byte[]{}, 249), ByteDecoder.decode(new byte[]{}, 170));
        AnalyticsBridge.initAnalytics(context);
        return true;
    }

    /**
     * This lifecycle hook and the callbacks below do nothing in this plugin.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onEventExtra(Context context, String eventId, String value) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onEventLabel(Context context, String label) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
}
