/*
 * Turns the payment SDK's finishPayProcess code into a status and note on the JniHost order and
 * reports it through SdkManager. All fields are set once in the constructor, and RetryPayListener
 * reads them directly to repeat the payment after a fresh login.
 */
package com.weldebex;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdk.common.util.text.codec.StringCipher;
import sdk.common.util.text.codec.StringDecoder;
import sdk.game.base.util.tools.Logger2;
import app.pay.order.JniHost;
import com.elrilix.SdkManager;

public class NorlaTixListener implements OnPayProcessListener {
    public final SdkManager helper;
    public final JniHost order;
    /**
     * When true, a -102 result starts a login followed by another payment; when false, that code
     * is not reported at all.
     */
    public final boolean retryOnFail;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public NorlaTixListener(
      final SdkManager helper,
      final JniHost order,
      final boolean retryOnFail,
      final Activity activity,
      final MiBuyInfo buyInfo
    ) {
        this.helper = helper;
        this.order = order;
        this.retryOnFail = retryOnFail;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(final int code) {
        Logger2.log(StringCipher.decode(new byte[]{}, 73), StringCipher.decode(new byte[]{}, 104) + code);
        // Traced from the cases, 0 gives status 0, -18004 or -12 gives status 2, -102 sets
        // nothing, and any other code gives status 1.
        switch (code) {
            case -18004:
            case -12:
                this.order.setNote(StringDecoder.decode(new byte[]{}, 106));
                this.order.setStatus(2);
                this.helper.notifyPayResult(this.order);
                break;
            case -102:
                // Log in again and retry the payment once
                if (this.retryOnFail) {
                    // Nothing is reported here; RetryPayListener either marks the order status 1
                    // or calls pay again.
                    this.helper.login(this.activity, new RetryPayListener(this));
                }
                break;
            case 0: {
                this.order.setNote(StringDecoder.decode(new byte[]{}, 70));
                this.order.setStatus(0);
                this.helper.notifyPayResult(this.order);

                // Only the success path also reports the order, keyed by its subtitle, and only
                // after notifyPayResult has run.
                this.helper.reportOrder(
                  this.order.getSubtitle(), StringCipher.decode(new byte[]{}, 180),
                  true
                );
                break;
            }
            default:
                this.order.setNote(StringDecoder.decode(new byte[]{}, 131));
                this.order.setStatus(1);
                this.helper.notifyPayResult(this.order);
                break;
        }
    }
}
