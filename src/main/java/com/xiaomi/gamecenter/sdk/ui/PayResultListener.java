package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u77d8u8070u77d8u6b1a_2;
import u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8;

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
                new OneTrackNumBean.Builder().num(3083).eventType(u8975u8975u7e92u8070u77d8.襵襵纒聰矘(new byte[]{}, 107)).build());
        PayListActivity.notifyPaySuccess(activity, s);
    }

    @Override
    public void onError(int i, String s) {
        if(PatchProxy.a(new Object[]{i,s}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE,String.class}, Void.TYPE).a) return;
        if (i == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3085).eventType(u8975u77d8u8070u77d8u6b1a_2.襵襵纒聰矘(new byte[]{}, 222)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3084).eventType(u8975u77d8u8070u77d8u6b1a_2.襵襵纒聰矘(new byte[]{}, 61)).build());
        }

        PayListActivity.notifyPayFailure(activity, i, s);
    }
}
