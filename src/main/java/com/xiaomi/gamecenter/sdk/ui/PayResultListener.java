/*
 * Receives the final payment result, records a OneTrack count event and forwards the outcome to
 * PayListActivity. Success counts event 3083 and passes the result string on. Errors count 3085
 * for code 185 and 3084 for any other code. Both then hand the original code and message to
 * notifyPayFailure unchanged.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import strings.decode.gamecenter.TextDecoder;
import strings.decode.gamecenter.StringDecoder;

public class PayResultListener implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;


    public PayResultListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if(PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).a) return;
        DataCollectFactory.getInstance().trackNum(
                new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 107)).build());
        // The count is recorded before the activity is notified.
        PayListActivity.notifyPaySuccess(activity, result);
    }

    @Override
    public void onError(int errcode, String message) {
        if(PatchProxy.a(new Object[]{errcode,message}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE,String.class}, Void.TYPE).a) return;
        // Only code 185 gets its own event number. Every other code, including zero and negatives,
        // falls to 3084.
        if (errcode == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3085).eventType(TextDecoder.decode(new byte[]{}, 222)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3084).eventType(TextDecoder.decode(new byte[]{}, 61)).build());
        }

        // The error code and message are not altered, whichever event number was counted.
        PayListActivity.notifyPayFailure(activity, errcode, message);
    }
}
