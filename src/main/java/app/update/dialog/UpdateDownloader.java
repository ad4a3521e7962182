/*
 * Fetches the update for the prompt. startDownload sets the downloading title, then instance opens
 * the file already at path if there is one. Otherwise it starts a DownloadClient download of the
 * info's url and reports progress into the message view and progress bar.
 */
package app.update.dialog;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import java.io.File;

import app.cache.download.DownloadClient;
import app.config.bootstrap.FileOpener;
import app.registry.cache.base.download.AdCallback;

/** Gets the prompt's update: opens the file downloaded before, else downloads it and shows the progress. */
public class UpdateDownloader {
    /**
     * Set only when a download starts; it stays null when the file was already present.
     */
    public DownloadClient client;

    public void startDownload(Activity activity, String path, UpdateInfo info, TextView titleView, TextView messageView, ProgressBar progressBar, int position) {
        titleView.setText(R.string.update_downloading);
        instance(activity, path, info, messageView, progressBar, position);
    }

    public void instance(Activity activity, String path, UpdateInfo info, final TextView textView, final ProgressBar progressBar, int position) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so either case starts a
        // download.
        if (file.isFile()) {
            FileOpener.openFile(activity, file);
            return;
        }
        client = DownloadClient.getInstance(activity.getApplicationContext());
        long id = client.start(new DownloadClient.ReportEvent(info.getUrl()));
        client.addListener(id, new DownloadClient.DownloadListener2() {
            @Override
            public void onEvent(AdCallback event) {
                // Width 1 carries progress in height: height 40 sets the bar to 40 and the text to
                // 40%. Width 3 shows the failure text, and any other width changes nothing.
                if (event.getWidth() == 1) {
                    progressBar.setProgress(event.getHeight());
                    textView.setText(event.getHeight() + "%");
                } else if (event.getWidth() == 3) {
                    textView.setText(R.string.update_failed);
                }
            }
        });
    }
}
