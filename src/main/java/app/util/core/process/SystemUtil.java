package app.util.core.process;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ad.lifecycle.AppContext;

/** The process-wide helpers of the channel: can it sign in now, and ending the game. */
public class SystemUtil {

    /** Sign-in needs the network. */
    public static boolean isEnabled() {
        Context context = AppContext.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
