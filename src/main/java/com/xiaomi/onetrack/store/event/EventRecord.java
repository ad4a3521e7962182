/*
 * Mutable holder for a single tracked event: its ids, name, timestamp, type and status. Callers
 * fill it through setters, and isValid then checks that the name and both app identifiers are
 * present.
 */
package com.xiaomi.onetrack.store.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.core.decode.impl.StringDecoder;
import stringprotect.runtime.core.decode.impl.TextDecoder;

/**
 * 打点事件对象
 */
public class EventRecord {

    private static final String defaultKey = null;

    /**
     * These are values meant for type, but setType accepts any int without checking against them.
     */
    public final static int TYPE_FIRST = 0;
    public final static int TYPE_SECOND = 1;
    public final static int TYPE_THIRD = 2;

    /**
     * appId, appKey and sessionId start as empty strings, while name starts null, so a freshly
     * built record fails isValid until its setters are called.
     */
    private String appId = "";

    private String appKey = "";

    private String sessionId = "";

    private String name;

    private long timestamp;

    private int type;

    /**
     * status, type and timestamp all default to 0.
     */
    private int status = 0;

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 事件是否合法
     */
    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and "" alike; sessionId is not checked, so a record
            // with an empty session id is still valid.
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 252), TextDecoder.decode(new byte[]{}, 64) + e.getMessage());
            return false;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
