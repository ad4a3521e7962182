/*
 * A static facade that forwards payment and event reports to the SdkManager singleton. track first
 * converts a map of arbitrary values to strings and then reports it through logEventMap.
 */
package com.talmetec;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.core.SdkManager;

/**
 * 应用内事件与支付上报入口。
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * 记录支付事件。
     */
    public static void recordPayment(double realAmount, String item, int count, double price, int source) {
        // realAmount and price are passed through unchanged, so callers choose their units.
        SdkManager.getInstance().pay(realAmount, item, count, price, source);
    }

    /**
     * 上报自定义应用内事件。
     */
    public static void logEvent(String name, String value) {
        SdkManager.getInstance().event(name, value);
    }

    /**
     * 上报带参数集合的事件。
     */
    public static void logEventMap(String name, HashMap<String, String> map) {
        SdkManager.getInstance().event(name, map);
    }

    /**
     * props must be non-null. Each value becomes its String.valueOf form, so 5 becomes "5" and
     * null becomes "null". The input map is left unchanged.
     */
    public static void track(String name, Map<String, Object> props) {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logEventMap(name, map);
    }

    /**
     * 简化版支付事件。
     */
    public static void recordSimplePayment(double realAmount, double virtualAmount, int source) {
        SdkManager.getInstance().pay(realAmount, virtualAmount, source);
    }

    /**
     * Declared as native; no Java code here calls it.
     */
    public static native void qZUBcHhNxAinIiAX();
}
