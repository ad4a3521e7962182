package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

import protect.runtime.strings.codec.impl.StringCipher;

public class HyAlipayFragment$1$1 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$1(HyAlipayFragment$1 parent) {
        this.this$1 = parent;
    }

    @Override
    public void run() {
        Logger.d(Logger.DEF_TAG, StringCipher.decode(new byte[]{}, 194));
        this.this$1.this$0.dialog.setMessage(StringCipher.decode(new byte[]{}, 160));
        HyAlipayFragment$1 outer = this.this$1;
        outer.this$0.queryResult(outer.val$payType, 4000L, 1000L);
    }
}
