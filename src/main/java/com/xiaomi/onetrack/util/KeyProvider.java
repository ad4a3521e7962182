package com.xiaomi.onetrack.util;

/** Supplies the key that an event names. */
public interface KeyProvider {
    String getKey();
}
