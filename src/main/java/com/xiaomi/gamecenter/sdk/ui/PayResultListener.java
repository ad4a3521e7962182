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
    public void onSuccess(String s) {
        if(PatchProxy.a(new Object[]{s}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).a) return;
        DataCollectFactory.getInstance().trackNum(
                new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 107)).build());
        PayListActivity.notifyPaySuccess(activity, s);
    }

    @Override
    public void onError(int i, String s) {
        if(PatchProxy.a(new Object[]{i,s}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE,String.class}, Void.TYPE).a) return;
        if (i == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3085).eventType(TextDecoder.decode(new byte[]{}, 222)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3084).eventType(TextDecoder.decode(new byte[]{}, 61)).build());
        }

        PayListActivity.notifyPayFailure(activity, i, s);
    }
}
