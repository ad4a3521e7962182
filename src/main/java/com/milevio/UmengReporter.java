/*
 * Forwards app events and payments to the Umeng analytics agents. reportEvent copies the caller's
 * parameters into a new map and converts some values to Integer. It adds device identifiers from
 * DeviceInfo, then picks a position label from a fixed set of event ids. Events with no label are
 * sent once under their own id. Labelled events are sent under a composed name, and three ids also
 * send an extra event. init starts the AdAsset SDK, and the remaining lifecycle overrides do
 * nothing.
 */
package com.milevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

import sdk.core.common.support.strings.Placeholder;
import sdk.core.common.support.strings.StringDecoder;
import sdk.core.common.support.logging.Logger2;
import app.analytics.EventTracker;
import sdk.tracking.ads.assets.manager.AdAsset;

public class UmengReporter extends EventTracker {
    private static final String nullTag = null;

    @Override
    public void pay(double d, double d2, int i) {
        // Passes the three values unchanged to UMGameAgent.pay, with no checks or conversion.
        UMGameAgent.pay(d, d2, i);
    }

    @Override
    public void reportEvent(Context context, String eventId, HashMap<String, String> paramMap) {
        Logger2.log(StringDecoder.decode(new byte[0], 171), Placeholder.decode(new byte[0], 118) + eventId);

        HashMap<String, Object> hashMap = new HashMap();
        String adPos = "";
        // eventId and paramMap must be non-null, because equals and keySet are called on them
        // without checks. adPos stays empty unless eventId matches one of six ids, and an empty
        // adPos selects the single-event path below.
        if (!eventId.equals(Placeholder.decode(new byte[0], 193))) {
            if (eventId.equals(StringDecoder.decode(new byte[0], 85))) {
                adPos = StringDecoder.decode(new byte[0], 34);
            } else if (eventId.equals(Placeholder.decode(new byte[0], 168))) {
                adPos = StringDecoder.decode(new byte[0], 14);
            } else if (eventId.equals(Placeholder.decode(new byte[0], 85))) {
                adPos = Placeholder.decode(new byte[0], 174);
            } else if (eventId.equals(StringDecoder.decode(new byte[0], 246))) {
                adPos = Placeholder.decode(new byte[0], 159);
            } else if (eventId.equals(Placeholder.decode(new byte[0], 201))) {
                adPos = StringDecoder.decode(new byte[0], 212);
            }
        } else {
            adPos = Placeholder.decode(new byte[0], 99);
        }
        // Every key except one excluded name is copied. If a key contains a given substring and
        // its value is non-empty, Integer.valueOf is tried on the value: "12" is stored as 12,
        // while "1.5" throws and is kept as a string.
        Iterator<String> it = paramMap.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String next = it.next();
            if (!Placeholder.decode(new byte[0], 136).equals(next)) {
                String str = paramMap.get(next);
                if (next.contains(StringDecoder.decode(new byte[0], 63)) && !TextUtils.isEmpty(str)) {
                    try {
                        hashMap.put(next, Integer.valueOf(str));
                    } catch (Exception e) {
                        hashMap.put(next, str);
                    }
                } else {
                    hashMap.put(next, str);
                }
            }
        }
        // Device fields are put after the caller's parameters, so they overwrite any caller key
        // with the same name. The two cached values are added only when they are non-empty.
        hashMap.put(Placeholder.decode(new byte[0], 200), DeviceInfo.getDeviceSerial2());
        hashMap.put(StringDecoder.decode(new byte[0], 203), DeviceInfo.getAppKey());
        hashMap.put(Placeholder.decode(new byte[0], 217), DeviceInfo.getHashCode());
        if (!TextUtils.isEmpty(DeviceInfo.loadCachedString2())) {
            hashMap.put(StringDecoder.decode(new byte[0], 21), DeviceInfo.loadCachedString2());
        }
        if (!TextUtils.isEmpty(DeviceInfo.loadStoredId())) {
            hashMap.put(Placeholder.decode(new byte[0], 49), DeviceInfo.loadStoredId());
        }
        Logger2.log(StringDecoder.decode(new byte[0], 240), Placeholder.decode(new byte[0], 138) + eventId + Placeholder.decode(new byte[0], 147) + adPos + StringDecoder.decode(new byte[0], 136) + hashMap.toString());

        // The converted map is what gets sent, while hashMap itself is only logged.
        HashMap mapConvert = AdAsset.convertToMap(hashMap);
        // With no position label, the event is sent once under eventId and the method returns.
        if (adPos.length() <= 0) {
            MobclickAgent.onEventObject(context, eventId, mapConvert);
            return;
        }
        // For three particular ids, an extra event is sent whose name joins a prefix, one
        // parameter value and adPos. If that parameter is absent, concatenation inserts "null".
        if (eventId.equals(Placeholder.decode(new byte[0], 6)) || eventId.equals(StringDecoder.decode(new byte[0], 77)) || eventId.equals(Placeholder.decode(new byte[0], 33))) {
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[0], 140) + paramMap.get(StringDecoder.decode(new byte[0], 251)) + StringDecoder.decode(new byte[0], 149) + adPos, mapConvert);
        }
        String str2 = paramMap.get(Placeholder.decode(new byte[0], 184));
        String str3 = "";
        // The middle of the final event name is a fixed string when adPos contains a given
        // substring. Otherwise it is another parameter's value, which may be null and would then
        // appear as "null".
        if (adPos.contains(Placeholder.decode(new byte[0], 232))) {
            str3 = StringDecoder.decode(new byte[0], 105);
        } else {
            str3 = str2;

        }
        MobclickAgent.onEventObject(context, Placeholder.decode(new byte[0], 22) + paramMap.get(StringDecoder.decode(new byte[0], 82)) + StringDecoder.decode(new byte[0], 98) + str3 + StringDecoder.decode(new byte[0], 226) + adPos, mapConvert);
    }

    @Override
    public boolean init(Context context) {
        String CHILD_TAG = Placeholder.decode(new byte[0], 167);
        Logger2.log(CHILD_TAG, Placeholder.decode(new byte[0], 238));
        // Only logs and starts the AdAsset SDK, so init always reports success.
        AdAsset.initSdk(context);
        return true;
    }

    /**
     * This and the other empty overrides below give the lifecycle callbacks no effect in this
     * tracker.
     */
    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        // Forwards the five values unchanged to the matching UMGameAgent.pay overload.
        UMGameAgent.pay(d, str, i, d2, i2);
    }

    @Override
    public void onSessionStart(Context context, String str) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void reportEventLabel(Context context, String str, String str2) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

}
