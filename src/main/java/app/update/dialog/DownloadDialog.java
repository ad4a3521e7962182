/*
 * Builds and shows the update prompt from a layout and hands each button to its own listener,
 * together with the position passed to show. The confirm listener also gets the title, message and
 * progress views, so a download can write its state into them. Every listener receives this
 * object, whose public fields expose the activity, the update info, the downloader and the Dialog.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

/** The update prompt: the update's title and text, a progress bar, a button that gets the update, and close and exit buttons. */
public class DownloadDialog {
    public final Activity activity;
    public final UpdateInfo info;
    public final UpdateDownloader downloadClient = new UpdateDownloader();
    public Dialog dialog;

    public DownloadDialog(Activity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public void show(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.update_download_dialog, null);
        TextView title = view.findViewById(R.id.update_title);
        TextView message = view.findViewById(R.id.update_message);
        ProgressBar progressBar = view.findViewById(R.id.update_progress);
        view.findViewById(R.id.update_confirm).setOnClickListener(new ConfirmActionListener(this, title, message, progressBar, position));
        // The Dialog is created here, before the close listener is built, because that listener
        // takes it directly.
        dialog = new Dialog(activity);
        view.findViewById(R.id.update_close).setOnClickListener(new DismissReportListener(this, position, dialog));
        view.findViewById(R.id.update_exit).setOnClickListener(new ExitReportListener(this, position));
        dialog.setContentView(view);
        dialog.show();
        // Runs DialogActionRunnable on the main thread after show returns.
        view.post(new DialogActionRunnable(this));
    }
}
