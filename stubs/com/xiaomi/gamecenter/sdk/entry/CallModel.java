// Stand-in for the game-centre SDK's pending calls: each pay call (its purchase and listener) under a key.
package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

import java.util.HashMap;
import java.util.Map;

public class CallModel {
    private static final Map<String, CallModel> calls = new HashMap<>();
    private static int lastKey;

    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public CallModel(MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    public static synchronized String add(CallModel call) {
        String key = String.valueOf(++lastKey);
        calls.put(key, call);
        return key;
    }

    public static synchronized CallModel get(String key) {
        return calls.get(key);
    }

    public static synchronized CallModel remove(String key) {
        return calls.remove(key);
    }
}
