/*
 * Decides whether to open the agreement screen, based on a boolean kept in app-private shared
 * preferences, and also converts dp to pixels. One shared instance holds a weak reference to the
 * most recent context, so preference reads and writes use whichever caller asked last.
 * launchWithCallback reads the flag, then either stores the callback and starts the screen, or
 * calls onAlreadyShown at once. markShown and resetShown write the boolean with a synchronous
 * commit.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.ralmevio.AgreementActivity;

import java.lang.ref.WeakReference;

import app.util.strings.codec.impl.KeyDecoder;
import app.util.strings.codec.impl.StringDecoder;

public class LaunchHelper {

    public static LaunchHelper instance;
    public WeakReference<Context> contextRef;
    /**
     * Kept on the shared instance so it outlives the calling activity; overwritten by each launch
     * that goes ahead.
     */
    public ActionCallback callback;

    public LaunchHelper(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    // The stored flag is read and written through the context that asks now: an earlier one may be gone.
    public static LaunchHelper getInstance(Context context) {
        if (instance == null) instance = new LaunchHelper(context);
        else instance.contextRef = new WeakReference<Context>(context);
        return instance;
    }

    // Opens the launch screen unless the stored flag says it was already shown.
    public static void launchWithCallback(@NonNull Activity activity, int requestCode, @NonNull ActionCallback callback) {
        if (!getInstance(activity).isShown()) {
            getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgreementActivity.class);
            intent.putExtra(
                    KeyDecoder.decode(new byte[]{}, 149),
                    requestCode);
            // startActivity is used rather than startActivityForResult, so the request code
            // travels only as an extra.
            activity.startActivity(intent);
        } else {
            callback.onAlreadyShown();
        }
    }


    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5 + 0.5 = 18.0, so 18.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public void markShown() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 119), Context.MODE_PRIVATE).edit();
            editor.putBoolean(KeyDecoder.decode(new byte[]{}, 215), true);
            editor.commit();
        }
    }

    public void resetShown() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 47), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringDecoder.decode(new byte[]{}, 135), false);
            editor.commit();
        }
    }

    public boolean isShown() {
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 48), Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(StringDecoder.decode(new byte[]{}, 214), false);
        }
        // With no live context the flag reads as not shown, so launchWithCallback opens the
        // screen.
        return false;
    }


}
