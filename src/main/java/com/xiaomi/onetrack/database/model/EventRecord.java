/*
 * Holds the fields of one event record as plain getters and setters, with isValid deciding whether
 * a record has the data it needs.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.LogUtil;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class EventRecord {
    private static final String defaultValue = null;
    /**
     * Category, content and source start as empty strings and the key starts as null. A fresh
     * record therefore fails isValid until key, content and source are all set.
     */
    private String category = "";
    private String content = "";
    private String key;
    private int priority = 0;
    private String source = "";
    private long timestamp;
    /**
     * Meant to hold one of the TYPE_ constants. It starts at 0, which equals TYPE_NONE, and
     * setType accepts any int without checking.
     */
    private int type;
    public static final int TYPE_BATCH = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;

    public String getCategory() {
        return this.category;
    }

    public int getType() {
        return this.type;
    }

    public String getKey() {
        return this.key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getContent() {
        return this.content;
    }

    public String getSource() {
        return this.source;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Valid only when key, content and source are all non-null and non-empty; category, type,
     * priority and timestamp play no part. Any exception is logged and reported as invalid.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(this.source)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 28), ByteDecoder.decode(new byte[]{}, 92) + e.getMessage());
        }
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Setters store the value as given, so passing null here, to setSource or to setKey makes the
     * record invalid.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
