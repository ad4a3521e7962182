/*
 * Mirrors the payment result listener with a separate set of event numbers. Success counts 3080,
 * code 185 counts 3082, and other errors count 3081. The result is then forwarded to
 * PayListActivity's success or failure handler.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import strings.decode.gamecenter.StringDecoder;

public class PayResultStatListener implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayResultStatListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if(PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).a) return;
        DataCollectFactory.getInstance().trackNum(
                new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[]{}, 2)).build());
        PayListActivity.notifyPaySuccess(activity, result);
    }

    @Override
    public void onError(int errcode, String message) {
        // The int is boxed here so PatchProxy receives it in an Object array alongside the
        // message.
        if(PatchProxy.a(new Object[]{new Integer(errcode),message}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE,String.class}, Void.TYPE).a) return;
        // As in the success path, the count is recorded first, and then the code and message reach
        // notifyPayFailure unchanged.
        if (errcode == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder.decode(new byte[]{}, 132)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.decode(new byte[]{}, 114)).build());
        }
        PayListActivity.notifyPayFailure(activity, errcode, message);
    }
}
