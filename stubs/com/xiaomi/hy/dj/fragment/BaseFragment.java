// Stand-in for the game-centre billing's pay page base (a Fragment). Added with its pay's "payType", "payInfo"
// and "notifyUrl" arguments, it shows a progress dialog and hands them to the page (onPay). A result query asks
// the stand-in billing, which answers "unpaid" once the delay has passed (onQuery); an error code ends the pay
// through its callback.
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.hy.dj.PayResultCallback;

public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    public PayResultCallback callback;

    public abstract void onPay(String payType, String payinfo, String notifyUrl);

    public abstract void onQuery(String returnResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
        dialog.show();
        Bundle args = getArguments();
        onPay(args.getString("payType"), args.getString("payInfo"), args.getString("notifyUrl"));
    }

    /** Asks the billing for the order's result after the delay (the stand-in answers once). */
    public void queryResult(String payType, long delay, long interval) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> onQuery("unpaid"), delay);
    }

    public void callbackErrorcode(int code) {
        dialog.dismiss();
        if (callback != null) {
            callback.onError(code, "");
        }
    }
}
