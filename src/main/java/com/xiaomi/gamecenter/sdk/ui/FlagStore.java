/*
 * Keeps a process-wide table of boolean flags keyed by string. setTrue and setFalse write to it,
 * and getFlag reads from it and records a tracking count on each read. All three methods are
 * static and synchronized on the class, so writes and reads of the shared map never interleave. A
 * key that was never set reads as false.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import textcodec.runtime.core.support.decode.ByteDecoder;
import textcodec.runtime.core.support.decode.StringDecoder;

/**
 * 按键保存的布尔标记
 */
public class FlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every caller; a key that is set twice keeps only its latest value.
     */
    private static Map<String, Boolean> flags = new HashMap<>();
    private static boolean ready = false;

    private static final String TAG =StringDecoder.decode(new byte[]{}, 124);

    private FlagStore() {
    }


    public synchronized static void setFalse(String key) {
        // If the patch proxy reports the call as handled, the body is skipped and the map is left
        // unchanged.
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flags.put(key, Boolean.FALSE);
    }

    public synchronized static boolean getFlag(boolean isMainThread, String key) {
        PatchProxyResult result = PatchProxy.a(new Object[]{new Byte(isMainThread ? (byte) 1 : 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        // The tracking number sent depends on the thread: main-thread reads also carry an event
        // type, while other reads send the number alone.
        if (isMainThread) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(ByteDecoder.decode(new byte[]{}, 84)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        Boolean flag = flags.get(key);
        // A missing key gives null from the map, which is turned into false rather than unboxed,
        // so getFlag never throws for an unknown key.
        return flag == null ? false : flag.booleanValue();
    }

    public synchronized static void setTrue(String key) {
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flags.put(key, Boolean.TRUE);
    }
}
