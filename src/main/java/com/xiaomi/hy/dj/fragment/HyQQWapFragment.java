/*
 * Opens the wallet's pay page, using the pay info as a URI, and asks the billing for the result
 * once the player returns. onPay starts HyQQWapFragment$1 on a worker thread, which starts the
 * activity and then waits on the lock monitor. onResume notifies that monitor and wakes the
 * worker, which posts HyQQWapFragment$1$3 to the UI thread to call queryResult. onQuery reports
 * code 181 and passes it to callbackErrorcode when the answer equals one fixed string.
 */
package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import protect.runtime.strings.codec.impl.StringDecoder;
import android.content.Intent;
import android.net.Uri;

public class HyQQWapFragment extends BaseFragment {
    public static final String TAG = null;
    /**
     * This zero-length array serves only as a monitor shared by the worker's wait and onResume's
     * notify, and both must hold it, hence the synchronized blocks.
     */
    byte[] lock = new byte[0];

    @Override
    public void onPay(final String payType, final String payinfo,
                      String notifyUrl) {
        new Thread(new HyQQWapFragment$1(this, payinfo, payType)).start();
    }

    @Override
    public void onQuery(String returnResult) {
        // returnResult must be non-null because equals is called on it, and other answers are
        // ignored here.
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
            // notify wakes at most one thread waiting on lock and has no effect if none is waiting
            // at that moment.
            lock.notify();
        }
    }

    public static class HyQQWapFragment$1 implements Runnable {
        public final HyQQWapFragment this$0;
        public final String val$payinfo;
        public final String val$payType;

        public HyQQWapFragment$1(HyQQWapFragment fragment, String payinfo, String payType) {
            this.this$0 = fragment;
            this.val$payinfo = payinfo;
            this.val$payType = payType;
        }

        @Override
        public void run() {
            try {
                // payinfo is parsed as a URI. If starting the activity throws, a query with first
                // argument 0 is posted, and the thread still goes on to wait below.
                this.this$0.startActivity(new Intent(StringDecoder.decode(new byte[]{}, 138), Uri.parse(this.val$payinfo)));
            } catch (Exception e) {
                e.printStackTrace();
                this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$1(this));
            }
            // Blocks until the fragment is resumed
            synchronized (this.this$0.lock) {
                try {
                    // wait releases the monitor until notified. On interrupt, 183 is reported and
                    // passed to callbackErrorcode on the UI thread.
                    this.this$0.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ReporterUtils.getInstance().report(183);
                    this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$2(this));
                }
            }
            // This line runs once the wait returns, including after an interrupt, so the query
            // with first argument 4000 is posted in either case.
            this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$3(this));
        }
    }

    /** The wallet page could not be opened: the billing's answer, asked at once, decides (onQuery). */
    public static class HyQQWapFragment$1$1 implements Runnable {
        public final HyQQWapFragment$1 this$1;

        public HyQQWapFragment$1$1(HyQQWapFragment$1 parent) {
            this.this$1 = parent;
        }

        @Override
        public void run() {
            HyQQWapFragment$1 outer = this.this$1;
            outer.this$0.queryResult(outer.val$payType, 0L, 1000L);
        }
    }

    /** The wait for the player's return was interrupted: the pay ends with the code reported for it. */
    public static class HyQQWapFragment$1$2 implements Runnable {
        public final HyQQWapFragment$1 this$1;

        public HyQQWapFragment$1$2(HyQQWapFragment$1 parent) {
            this.this$1 = parent;
        }

        @Override
        public void run() {
            this.this$1.this$0.callbackErrorcode(183);
        }
    }

    /** The player came back from the wallet page: the result is asked of the billing. */
    public static class HyQQWapFragment$1$3 implements Runnable {
        public final HyQQWapFragment$1 this$1;

        public HyQQWapFragment$1$3(HyQQWapFragment$1 parent) {
            this.this$1 = parent;
        }

        @Override
        public void run() {
            HyQQWapFragment$1 outer = this.this$1;
            outer.this$0.queryResult(outer.val$payType, 4000L, 1000L);
        }
    }
}
