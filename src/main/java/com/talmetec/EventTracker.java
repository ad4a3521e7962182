package com.talmetec;

import java.util.HashMap;

import ads.sdk.core.SdkManager;

public final class EventTracker {
    private EventTracker() {}

    public static void trackEvent(String name, String params) {
        SdkManager.getInstance().event(name, params);
    }

    public static void trackPayment(double price, double gold, int currency) {
        SdkManager.getInstance().pay(price, gold, currency);
    }

    public static void trackPaymentDetailed(double price, String goods, int amount, double gold, int currency) {
        SdkManager.getInstance().pay(price, goods, amount, gold, currency);
    }

    public static void trackEventWithParams(String name, HashMap<String, String> params) {
        SdkManager.getInstance().event(name, params);
    }

    public static native void fwxfyCwZVxmGEUxnFQnJ();
}
