/*
 * Receives the outcome of a payment attempt, writes a message and code into the shared
 * AdActivityProvider, and hands it to SdkManager.exitCallback. Error codes -18004 and -12 give
 * code 2, 0 gives code 0 plus an order report, and any other value gives code 1. For -102, when
 * retryLogin is set, it logs in through SdkManager.loginFor and, on success, starts the same
 * purchase again with payFor; a failed login gives code 1.
 */
package com.norlatix;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import core.base.base.util.util.StringDecoder;
import core.base.base.util.util.TextDecoder;
import core.sdk.lifecycle.common.AdActivityProvider;
import core.sdk.base.util.tools.Logger2;

public class PayProcessListener implements OnPayProcessListener {
    private final SdkManager sdkManager;
    private final AdActivityProvider result;
    /**
     * Decides whether a -102 result leads to a login and a second payment attempt.
     */
    private final boolean retryLogin;
    private final Activity activity;
    private final MiBuyInfo buyInfo;

    public PayProcessListener(SdkManager sdkManager, AdActivityProvider result, boolean retryLogin, Activity activity, MiBuyInfo buyInfo) {
        this.sdkManager = sdkManager;
        this.result = result;
        this.retryLogin = retryLogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int errorcode) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 119),TextDecoder.decode(new byte[]{}, 168)+errorcode);
        // The same result object is filled in and passed on in every reporting branch, so the
        // caller learns the outcome only through exitCallback.
        switch (errorcode) {
            case -18004:
            case -12:
                result.setMessage(TextDecoder.decode(new byte[]{}, 153));
                result.setCode(2);
                sdkManager.exitCallback(result);
                break;
            case -102:
                // log in again, then retry the payment once
                if (retryLogin) {
                    SdkManager.loginFor(sdkManager, activity, new SdkManager.ResultCallback() {
                        @Override
                        public void onSuccess(String message) {
                            // The retry reuses the same activity, result and buyInfo but passes
                            // false as its final flag, unlike the original attempt, which depends
                            // on retryLogin being true.
                            SdkManager.payFor(sdkManager, activity, result, buyInfo, false);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            result.setMessage(StringDecoder.decode(new byte[]{}, 172));
                            result.setCode(1);
                            sdkManager.exitCallback(result);
                        }
                    });
                }
                break;
            case 0:
                result.setMessage(TextDecoder.decode(new byte[]{}, 69));
                result.setCode(0);
                sdkManager.exitCallback(result);
                // Only the success branch reports the order, and it does so after exitCallback,
                // using the order id already held in result.
                SdkManager.reportOrderFor(sdkManager, result.getOrderId(), StringDecoder.decode(new byte[]{}, 3), true);
                break;
            default:
                result.setMessage(TextDecoder.decode(new byte[]{}, 200));
                result.setCode(1);
                sdkManager.exitCallback(result);
                break;
        }
    }
}
