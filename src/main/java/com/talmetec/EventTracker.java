/*
 * Static forwarders that pass event and payment data unchanged to the SdkManager singleton,
 * without checking their arguments. One native method is also declared.
 */
package com.talmetec;

import java.util.HashMap;

import ads.sdk.core.SdkManager;

public final class EventTracker {
    private EventTracker() {}

    public static void trackEvent(String name, String params) {
        SdkManager.getInstance().event(name, params);
    }

    public static void trackPayment(double realAmount, double virtualAmount, int source) {
        SdkManager.getInstance().pay(realAmount, virtualAmount, source);
    }

    /**
     * Same as trackPayment, but also passes the item name, the count and the unit price.
     */
    public static void trackPaymentDetailed(double realAmount, String item, int count, double price, int source) {
        SdkManager.getInstance().pay(realAmount, item, count, price, source);
    }

    public static void trackEventWithParams(String name, HashMap<String, String> params) {
        SdkManager.getInstance().event(name, params);
    }

    public static native void fwxfyCwZVxmGEUxnFQnJ();
}
