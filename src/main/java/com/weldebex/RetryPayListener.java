/*
 * Finishes the -102 path of NorlaTixListener: a failed login marks the order status 1 and reports
 * it, and a successful login repeats helper.pay with the saved activity, order and buyInfo.
 */
package com.weldebex;

import com.elrilix.SdkManager;

import sdk.common.util.text.codec.StringCipher;

public class RetryPayListener implements SdkManager.ResultCallback {
    public final NorlaTixListener payListener;

    public RetryPayListener(final NorlaTixListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onFailure(final int code, final String msg) {
        this.payListener.order.setNote(StringCipher.decode(new byte[]{}, 171));
        this.payListener.order.setStatus(1);
        this.payListener.helper.notifyPayResult(this.payListener.order);
    }

    @Override
    public void onSuccess(final String msg) {
        // The same order object is passed again, so the next result updates the order the first
        // listener held.
        this.payListener.helper.pay(
          this.payListener.activity,
          this.payListener.order,
          this.payListener.buyInfo,
          false
        );
    }
}
