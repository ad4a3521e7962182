// Stand-in for the game-centre SDK's sign-in and billing service (com.xiaomi.gamecenter.sdk.MiCommplatform),
// which no registry serves. Login answers on the main thread with the plain account the run sets up in
// `account` (none: the login fails) and puts the float window up; pay answers unpaid, or -102 while nobody is signed in here; exit shows
// a plain dialog whose "Exit" answers 10001 and "Cancel" 10002. Reported orders are kept.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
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
                MiFloatManager.getInstance(activity).showFloat();
            }
            listener.finishLoginProcess(signedIn != null ? LOGIN_SUCCESS : LOGIN_FAIL, signedIn);
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = signedIn == null ? NOT_LOGGED_IN : paid ? 0 : PAY_FAIL;
        main.post(() -> listener.finishPayProcess(code));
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
