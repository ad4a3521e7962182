package com.xiaomi.hy.dj.fragment;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.hy.dj.model.PayResult;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringCipher;

public class HyAlipayFragment$1 implements Runnable {
    public final HyAlipayFragment this$0;
    public final String val$payinfo;
    public final String val$payType;

    public HyAlipayFragment$1(HyAlipayFragment fragment, String payinfo, String payType) {
        this.this$0 = fragment;
        this.val$payinfo = payinfo;
        this.val$payType = payType;
    }

    @Override
    public void run() {
        try {
            // The pay task is created and invoked by reflection
            Class<?> cls = Class.forName(StringCipher.decode(new byte[]{}, 74));
            Object instance = cls.getConstructor(new Class[]{Activity.class}).newInstance(new Object[]{this.this$0.getActivity()});
            String rawResult = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 8), new Class[]{String.class, Boolean.TYPE}).invoke(instance, new Object[]{this.val$payinfo, Boolean.TRUE});
            PayResult payResult = new PayResult(rawResult);
            String resultStatus = payResult.getResultStatus();
            Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 237) + payResult.toString());
            Runnable runnable;
            if (resultStatus.equals(StringDecoder.decode(new byte[]{}, 74))) {
                runnable = new HyAlipayFragment$1$1(this);
            } else if (resultStatus.equals(StringDecoder.decode(new byte[]{}, 47))) {
                runnable = new HyAlipayFragment$1$2(this);
            } else {
                runnable = new HyAlipayFragment$1$3(this);
            }
            this.this$0.getActivity().runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(StringCipher.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 245));
        }
    }
}
