/*
 * Activity that shows short, centered toasts through a Handler created in onCreate. Each of the
 * three Runnable fields shows one text: two fixed ones, and one read from the mutable message
 * field when the task runs. Any call to showToast, including one from those runnables, needs
 * onCreate to have run first, because handler is null until then.
 */
package app.idcard.util.check;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.shared.text.codec.strings.ExtraStrings;

public class ToastActivity extends Activity {
    /**
     * Static, so a single MessageCallback is shared by every instance; nothing in this class sets
     * or calls it.
     */
    public static MessageCallback callback;
    public ProgressDialog progressDialog;
    public Handler handler;
    /**
     * Starts as an empty string rather than null, so repeatToastTask shows empty text if it runs
     * before message is assigned.
     */
    public String message = "";
    public Runnable firstToastTask = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(ExtraStrings.decode(new byte[]{}, 22));
        }
    };
    public Runnable secondToastTask = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(ExtraStrings.decode(new byte[]{}, 71));
        }
    };
    public Runnable repeatToastTask = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(ToastActivity.this.message);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A no-argument Handler binds to the looper of the thread that runs onCreate, the main
        // thread, so posted toasts are built there.
        this.handler = new Handler();
    }

    public interface MessageCallback {
        void onMessage(String str);
    }

    // Shows a short toast centered on the screen
    public void showToast(final String str) {
        // Posting instead of showing at once lets callers on any thread use this method; the toast
        // is made when the main looper reaches the task.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast makeText = Toast.makeText(ToastActivity.this, str, Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
            }
        });
    }
}
