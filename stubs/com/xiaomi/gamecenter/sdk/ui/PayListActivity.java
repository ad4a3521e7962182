// Stand-in for the game-centre SDK's pay page, which MiCommplatform.miUniPay starts for one pay call (CallModel):
// it has the account's real name checked (the SDK's PayRealNameListener), then bills through the SDK's
// PayResultListener: unpaid, unless a test set the service paid. The result goes to the call's pay listener.
// For an account whose real name isn't verified it opens the verification page (MiVerifyActivity) instead, and
// when that page closes the real-name process ends (the SDK's PayRealNameFinishListener): the pay fails.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListActivity extends Activity {
    public static final String EXTRA_CALL = "call";

    /** The page a pay limit notice answers to. */
    public static class PayLimitHandler {
        public final PayListActivity activity;

        public PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Paying…");
        setContentView(text);
        if (MiCommplatform.getInstance().realNameVerified) {
            MiCommplatform.getInstance().checkRealName(this, new PayRealNameListener(this));
        } else {
            startActivityForResult(new Intent(this, MiVerifyActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MiCommplatform.getInstance().checkRealName(this, new PayRealNameFinishListener(this));
    }

    public static String getCallModelKey(PayListActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_CALL);
    }

    public static void onRealNameVerified(PayListActivity activity) {
        bill(activity);
    }

    public static void onLimitNoticeConfirmed(PayListActivity activity) {
        bill(activity);
    }

    private static void bill(PayListActivity activity) {
        CallModel call = CallModel.get(getCallModelKey(activity));
        PayResultCallback result = new PayResultListener(activity);
        if (MiCommplatform.getInstance().paid) {
            result.onSuccess(call.buyInfo.cpOrderId);
        } else {
            result.onError(MiCommplatform.PAY_FAIL, "unpaid");
        }
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        finish(activity, 0);
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        finish(activity, code);
    }

    private static void finish(PayListActivity activity, int code) {
        activity.finish();
        CallModel call = CallModel.remove(getCallModelKey(activity));
        if (call != null) {
            call.listener.finishPayProcess(code);
        }
    }
}
