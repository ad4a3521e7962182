package com.f.j;

import android.app.Activity;
import android.content.Context;

import app.pay.order.JniHost;
import app.pay.order.OrderPayManager;
import app.sdk.pay.order.AdCallback2;

/**
 * A pay unit of the framework: registered by its pay type once shown to the app, it pays an order
 * through the channel under its own type (10 order, 11 coupon) and tells its listener the result.
 */
public class BaseAdUnit {

    public interface ResultListener {
        void onResult(JniHost bag);
    }

    private final int payType;
    private boolean loaded;
    private ResultListener resultListener;

    public BaseAdUnit() {
        this(0);
    }

    public BaseAdUnit(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayChannel() {
        return payType;
    }

    public String getPlacement() {
        return String.valueOf(payType);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady(Context context) {
        return context != null;
    }

    public void requestAd() {
        loaded = true;
    }

    public boolean show(Context context) {
        if (isReady(context)) {
            AdCallback2.getInstance().register(this);
            requestAd();
            return true;
        }
        return false;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showAd(Activity activity, JniHost bag) {
        bag.setFlags(getPayType());
        OrderPayManager.getInstance().orderPay(bag);
    }

    public void handleResult(JniHost bag) {
        if (resultListener != null) {
            resultListener.onResult(bag);
        }
    }
}
