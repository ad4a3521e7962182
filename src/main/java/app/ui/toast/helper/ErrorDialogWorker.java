/*
 * WorkManager job that, when run, posts a blocking dialog over the app's current activity; the
 * dialog's only button ends the process. doWork returns success right after posting, so the result
 * says nothing about whether the dialog appeared. showDialog does nothing when there is no live
 * activity.
 */
package app.ui.toast.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.mnnxj.mi.R;

import app.idcard.base.common.tools.LogUtil;
import app.idcard.base.common.tools.MainThread;
import ad.lifecycle.AppContext;
import app.shared.text.codec.strings.StringDecoder;

public class ErrorDialogWorker extends Worker {
    public ErrorDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
        StringDecoder.decode(new byte[]{}, 100);
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        LogUtil.log(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 130));
        // doWork runs on a WorkManager background thread, and views and dialogs must be built on
        // the UI thread, so the dialog work is posted to the main thread.
        MainThread.post(new Runnable() {
            @Override
            @RequiresApi(api = 17)
            public void run() {
                ErrorDialogWorker.this.showDialog(AppContext.getInstance().getContext());
            }
        });
        return ListenableWorker.Result.success();
    }

    // Shows a non-cancelable dialog over the current activity; its button exits the app
    @RequiresApi(api = 17)
    public final void showDialog(Context context) {
        // The dialog needs an activity as its window owner; the application context alone cannot
        // host one.
        Activity currentActivity = AppContext.getInstance().getCurrentActivity();
        // isDestroyed requires API 17, which is why this method and the posting runnable are
        // annotated with that level.
        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            Dialog dialog = new Dialog(currentActivity, R.style.vm0);
            View inflate = LayoutInflater.from(context).inflate(R.layout.vk8, null);
            ((TextView) inflate.findViewById(R.id.jmr)).setText(context.getString(R.string.lht));
            inflate.findViewById(R.id.bpv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 300.0f).start();
                    // Ends the whole process, not only the activity.
                    System.exit(0);
                }
            });
            dialog.setContentView(inflate);
            // With both cancel paths turned off, the back key and outside taps leave the dialog
            // open, so the button is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Sized after show(): width is 80% of the screen, for example 864 px on a 1080 px
            // display, and height -2 is WRAP_CONTENT.
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
            attributes.height = -2;
            window.setAttributes(attributes);
        }
    }
}
