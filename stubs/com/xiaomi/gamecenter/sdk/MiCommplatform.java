// Stand-in for the game-centre SDK's sign-in and billing service (com.xiaomi.gamecenter.sdk.MiCommplatform),
// which no registry serves. Login answers on the main thread with the plain account the run sets up in
// `account` (none: the login fails) and starts the float window (the SDK's FloatManagerStartRunnable). Pay
// answers -102 while nobody is signed in here, else opens its pay page (PayListActivity), which checks the
// account's real name (verified unless the run says otherwise; else it opens the verification page and fails
// the pay once that closes) and answers unpaid. Exit shows a plain dialog whose "Exit" answers 10001 and
// "Cancel" 10002. Reported orders are kept.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatManagerStartRunnable;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = -18006;
    public static final int PAY_FAIL = -18003;
    public static final int NOT_LOGGED_IN = -102;
    public static final int EXIT = 10001;
    public static final int EXIT_CANCEL = 10002;

    /** The account a login answers with; set by the run. */
    public static MiAccountInfo account = new MiAccountInfo("1000001", "player", "stand-in-session");
    private static MiCommplatform instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    public boolean userAgreed;
    public MiAccountInfo signedIn;
    public boolean paid;
    public boolean realNameVerified = true;
    private final MiAppInfo appInfo = new MiAppInfo();
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        main.post(() -> {
            signedIn = account;
            if (signedIn != null) {
                new FloatManagerStartRunnable(new MiFloatManager(activity)).run();
            }
            listener.finishLoginProcess(signedIn != null ? LOGIN_SUCCESS : LOGIN_FAIL, signedIn);
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        if (signedIn == null) {
            main.post(() -> listener.finishPayProcess(NOT_LOGGED_IN));
            return;
        }
        String call = CallModel.add(new CallModel(buyInfo, listener));
        activity.startActivity(new Intent(activity, PayListActivity.class).putExtra(PayListActivity.EXTRA_CALL, call));
    }

    /** The signed-in account's real name: verified unless the run says otherwise. */
    public void checkRealName(Activity activity, final OnRealNameVerifyProcessListener listener) {
        main.post(() -> {
            if (realNameVerified) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(EXIT_CANCEL))
                .setCancelable(false)
                .show();
    }
}
