/*
 * Fetches the OAID and caches it for the process, making a bounded number of attempts. getInstance
 * lazily builds one shared instance. getOaid is synchronized on that instance and returns the
 * cached value. While the value is empty and attempts remain, getOaid queries the MIUI device
 * utility, or on other systems the service helper and then the provider helper. Sub-processes
 * never query and get an empty string.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ProcessUtil;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

import stringcrypt.runtime.internal.decode.impl.ByteDecoder;
import stringcrypt.runtime.internal.decode.impl.StringDecoder;

/**
 * OAID 获取及重试机制
 */
public class OaidManager {

    private static final String TAG = "";

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile OaidManager instance;

    private volatile boolean initialized = false;

    private volatile String oaid = "";

    private final int maxRetries = 3;

    /**
     * Incremented after every query attempt, whether or not it found a value; with maxRetries at
     * 3, the fourth call on a still-empty value logs and returns without querying.
     */
    private volatile int retryCount = 0;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted() {
        return retryCount >= maxRetries;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            if(ProcessUtil.isSubProcess()){
                // 子进程返回为空
                if (Logger2.isDebug)
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 240));
                Logger2.e(TAG,StringDecoder.decode(new byte[]{}, 152));
                return "";
            }
            if (oaid == null || oaid.equals("")) {
                if (isRetryExhausted()) {
                    Logger2.i(TAG,ByteDecoder.decode(new byte[]{}, 86));
                    // Returns the current empty value, or null if the MIUI lookup stored null.
                    return oaid;
                }
                if (DeviceInfo.isMiui()) {
                    // The MIUI result is stored as it is, so a null here leaves the cached value
                    // null and the next call retries while attempts remain.
                    oaid = DeviceUtil.getMiuiOaid(context);

                    retryCount ++;
                } else {
                    String tmp = new ServiceOaidHelper().getOaid(context);
                    if (tmp == null || tmp.equals("")) {
                        // The provider helper is asked only when the service helper returned null
                        // or empty; if both fail, the cached value stays as it was.
                        String providerOaid = new ProviderOaidHelper().getOaid(context);
                        if (providerOaid != null && !providerOaid.equals("")) {
                            oaid = providerOaid;
                        }
                        retryCount ++;
                    } else{
                        oaid = tmp;
                        retryCount ++;
                    }
                }
            }
            return oaid;
        }
    }
}
