package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import protect.runtime.strings.codec.impl.StringDecoder;

public class HyQQWapFragment extends BaseFragment {
    public static final String TAG = null;
    byte[] lock = new byte[0];

    @Override
    public void onPay(final String payType, final String payinfo,
                      String notifyUrl) {
        new Thread(new HyQQWapFragment$1(this, payinfo, payType)).start();
    }

    @Override
    public void onQuery(String returnResult) {
        if (returnResult.equals(StringDecoder.decode(new byte[]{}, 225))) {
            ReporterUtils.getInstance().report(181);
            callbackErrorcode(181);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Wakes the pay thread waiting for the user to come back
        synchronized (lock) {
            lock.notify();
        }
    }
}
