// Stand-in for Umeng's configuration entry (com.umeng.commonsdk.UMConfigure), which no registry serves:
// it starts nothing and records each call with what it was given.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMConfigure {

    /** Each call: the method's name, then its arguments. */
    public static final List<List<Object>> calls = new ArrayList<>();

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit", context, appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init", context, appKey, channel, deviceType, pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled", enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        record("setProcessEvent", enabled);
    }
}
