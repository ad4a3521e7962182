/*
 * Handles a click on the confirm control by checking the update entry held by DownloadDialog and
 * either opening something or starting a download. It reads a stored value keyed by the update URL
 * and forwards it to the download client's startDownload. The title view, message view, progress
 * bar and position are fixed at construction and passed to that call unchanged. For action 1 it
 * asks DeviceInfo to open the app's own package, and for action 2 it opens the update URL
 * directly. If either open reports failure, the handler falls through to the download.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gnoibl.DeviceInfo;

import app.config.bootstrap.Logger2;
import app.config.bootstrap.PrefsStore;

import app.core.strings.ByteDecoder;
import app.core.strings.StringDecoder;

public class ConfirmActionListener implements View.OnClickListener {
    private final DownloadDialog downloadDialog;
    private final TextView            titleView;
    private final TextView            messageView;
    private final int                 position;
    private final ProgressBar         progressBar;

    public ConfirmActionListener(DownloadDialog downloadDialog, TextView titleView, TextView messageView, ProgressBar progressBar, int position) {
        this.downloadDialog = downloadDialog;
        this.titleView = titleView;
        this.messageView = messageView;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        String updateUrl           = downloadDialog.info.getUrl();
        // The update URL is the preference key and the default is an empty string. An update with
        // no stored entry therefore still reaches startDownload, carrying that default.
        String downloadCenterDialog = PrefsStore.getString(ByteDecoder.decode(new byte[]{}, 123), updateUrl, "");

        // Action 0 downloads directly; 1 and 2 try to open first; any other action does nothing.
        if (downloadDialog.info.getAction() != 0) {
            if (downloadDialog.info.getAction() == 1) {
                Logger2.report(StringDecoder.decode(new byte[]{}, 171),
                        StringDecoder.decode(new byte[]{}, 165));
                String packageName = downloadDialog.activity.getPackageName();
                // DeviceInfo is initialized with the dialog's activity right before openUriInApp,
                // so that call runs against the current activity.
                DeviceInfo.initialize(downloadDialog.activity);
                // Only a true result ends the click here; false falls through to startDownload.
                if (DeviceInfo.openUriInApp(packageName)) {
                    return;
                }
            } else {
                if (downloadDialog.info.getAction() != 2) {
                    return;
                }
                Logger2.report(ByteDecoder.decode(new byte[]{}, 171),
                        ByteDecoder.decode(new byte[]{}, 17));
                // Unlike action 1, this path skips DeviceInfo.initialize and passes the full
                // update URL rather than a package name.
                if (DeviceInfo.openUri(downloadDialog.info.getUrl())) {
                    return;
                }
            }
        }

        // This call is reached for action 0, and for action 1 or 2 when the open returned false.
        downloadDialog.downloadClient.startDownload(downloadDialog.activity, downloadCenterDialog, downloadDialog.info, titleView, messageView, progressBar, position);
    }
}
