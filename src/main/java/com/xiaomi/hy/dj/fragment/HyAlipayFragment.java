package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringCipher;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPay(String payType, String payinfo, String notifyUrl) {
        Logger.e(Logger.DEF_TAG, StringCipher.decode(new byte[]{}, 85) + payinfo + StringDecoder.decode(new byte[]{}, 82) + notifyUrl);
        new Thread(new HyAlipayFragment$1(this, payinfo, payType)).start();
    }

    @Override
    public void onQuery(String returnResult) {
        Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 0) + returnResult);

        if (returnResult.equals(StringDecoder.decode(new byte[]{}, 84))) {
            Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 195));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }
}
