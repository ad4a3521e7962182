/*
 * Runs a wallet payment on a worker thread and hands the outcome to the billing query of the base
 * fragment. onPay logs the request and starts HyAlipayFragment$1. That runnable loads a pay class
 * by reflection, builds it with the host activity, calls its pay method with the pay info and
 * reads the status from a PayResult. It then posts one of three runnables to the UI thread, and
 * each calls queryResult with the pay type. onQuery reports code 169 and passes it to
 * callbackErrorcode when the billing's answer equals one fixed string.
 */
package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import protect.runtime.strings.codec.impl.StringDecoder;
import protect.runtime.strings.codec.impl.StringCipher;
import android.app.Activity;
import com.xiaomi.hy.dj.model.PayResult;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPay(String payType, String payinfo, String notifyUrl) {
        Logger.e(Logger.DEF_TAG, StringCipher.decode(new byte[]{}, 85) + payinfo + StringDecoder.decode(new byte[]{}, 82) + notifyUrl);
        // The pay call blocks until the wallet returns, so it runs off the UI thread, with payinfo
        // and payType kept in the runnable's final fields.
        new Thread(new HyAlipayFragment$1(this, payinfo, payType)).start();
    }

    @Override
    public void onQuery(String returnResult) {
        Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 0) + returnResult);

        // returnResult must be non-null because equals is called on it, and any other answer is
        // ignored here.
        if (returnResult.equals(StringDecoder.decode(new byte[]{}, 84))) {
            Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 195));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }

    public static class HyAlipayFragment$1 implements Runnable {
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
                // getConstructor only finds a public constructor whose single parameter type is
                // exactly Activity.
                Object instance = cls.getConstructor(new Class[]{Activity.class}).newInstance(new Object[]{this.this$0.getActivity()});
                // Boolean.TYPE selects a method that takes a primitive boolean, and invoke unboxes
                // Boolean.TRUE into it. The return value must be a String, or the cast throws and
                // the catch below handles it.
                String rawResult = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, 8), new Class[]{String.class, Boolean.TYPE}).invoke(instance, new Object[]{this.val$payinfo, Boolean.TRUE});
                PayResult payResult = new PayResult(rawResult);
                String resultStatus = payResult.getResultStatus();
                Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 237) + payResult.toString());
                Runnable runnable;
                // resultStatus must be non-null for equals. Two fixed statuses lead to the query
                // with 4000 as its first argument, and the first of them also changes the dialog
                // message. Every other status leads to the query with 0 as its first argument.
                if (resultStatus.equals(StringDecoder.decode(new byte[]{}, 74))) {
                    runnable = new HyAlipayFragment$1$1(this);
                } else if (resultStatus.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    runnable = new HyAlipayFragment$1$2(this);
                } else {
                    runnable = new HyAlipayFragment$1$3(this);
                }
                // The chosen runnable is posted to the UI thread because it touches the dialog and
                // starts the query there.
                this.this$0.getActivity().runOnUiThread(runnable);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(StringCipher.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 245));
            }
        }
    }

    public static class HyAlipayFragment$1$1 implements Runnable {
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

    /** Another wallet status: the pay is being confirmed, so the result is asked of the billing, as on success. */
    public static class HyAlipayFragment$1$2 implements Runnable {
        public final HyAlipayFragment$1 this$1;

        public HyAlipayFragment$1$2(HyAlipayFragment$1 parent) {
            this.this$1 = parent;
        }

        @Override
        public void run() {
            HyAlipayFragment$1 outer = this.this$1;
            outer.this$0.queryResult(outer.val$payType, 4000L, 1000L);
        }
    }

    /** Any other wallet status is not final: the billing's answer, asked at once, decides (onQuery). */
    public static class HyAlipayFragment$1$3 implements Runnable {
        public final HyAlipayFragment$1 this$1;

        public HyAlipayFragment$1$3(HyAlipayFragment$1 parent) {
            this.this$1 = parent;
        }

        @Override
        public void run() {
            HyAlipayFragment$1 outer = this.this$1;
            outer.this$0.queryResult(outer.val$payType, 0L, 1000L);
        }
    }
}
