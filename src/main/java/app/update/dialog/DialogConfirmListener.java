/*
 * Closes the given dialog on click, then applies the same action rules as the confirm listener.
 * For action 1 it opens the app's own package through DeviceInfo, and for action 2 it opens the
 * update URL. If neither applies, or the open fails, it starts the download through
 * downloadClient.instance. That download call receives a single text view, the progress bar and
 * the position captured at construction, together with a value stored under the update URL.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gnoibl.DeviceInfo;

import app.config.bootstrap.Logger2;
import app.config.bootstrap.PrefsStore;

import app.core.strings.ByteDecoder;
import app.core.strings.StringDecoder;

public class DialogConfirmListener implements View.OnClickListener {
    private final DownloadDialog downloadDialog;
    private final Dialog              dialog;
    private final TextView            textView;
    private final int                 position;
    private final ProgressBar         progressBar;

    public DialogConfirmListener(DownloadDialog downloadDialog, Dialog dialog, TextView textView, ProgressBar progressBar, int position) {
        this.downloadDialog = downloadDialog;
        this.dialog = dialog;
        this.textView = textView;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before any branching, so the dialog closes even for an unrecognised
        // action that then returns without doing anything else.
        dialog.dismiss();
        String updateUrl           = downloadDialog.info.getUrl();
        // This lookup also uses the update URL as key with an empty-string default. A missing
        // entry still leads to instance being called with that default.
        String downloadCenterDialog = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 219), updateUrl, "");

        // Action 0 downloads directly; 1 and 2 try to open first; any other action does nothing.
        if (downloadDialog.info.getAction() != 0) {
            if (downloadDialog.info.getAction() == 1) {
                Logger2.report(ByteDecoder.decode(new byte[]{}, 112),
                        StringDecoder.decode(new byte[]{}, 11));
                // DeviceInfo is initialized immediately before openUriInApp, so the lookup uses
                // this dialog's activity.
                DeviceInfo.initialize(downloadDialog.activity);
                if (DeviceInfo.openUriInApp(downloadDialog.activity.getPackageName())) {
                    return;
                }
            } else {
                if (downloadDialog.info.getAction() != 2) {
                    return;
                }
                Logger2.report(StringDecoder.decode(new byte[]{}, 206),
                        StringDecoder.decode(new byte[]{}, 134));
                // A false result from openUri falls through to the download, so a URL that cannot
                // be opened is downloaded instead.
                if (DeviceInfo.openUri(downloadDialog.info.getUrl())) {
                    return;
                }
            }
        }

        downloadDialog.downloadClient.instance(downloadDialog.activity, downloadCenterDialog, downloadDialog.info, textView, progressBar, position);
    }
}
