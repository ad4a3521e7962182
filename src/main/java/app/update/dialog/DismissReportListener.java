/*
 * On click, sends one analytics event, then drops the pending download task for the update URL and
 * closes the dialog. isReportEnabled on the update entry selects both the event key and the
 * property name. The property value is always the position captured at construction.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.talmetec.Analytics;

import app.cache.download.DownloadClient;

import java.util.HashMap;
import java.util.Map;

import app.core.strings.ByteDecoder;
import app.core.strings.StringDecoder;

public class DismissReportListener implements View.OnClickListener {
    private final DownloadDialog downloadDialog;
    private final int                 position;
    private final Dialog              dialog;

    public DismissReportListener(DownloadDialog downloadDialog, int position, Dialog dialog) {
        this.downloadDialog = downloadDialog;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> props = new HashMap<>();
        String              key;
        // Both branches store the same position value; only the property name and the event key
        // differ.
        if (downloadDialog.info.isReportEnabled()) {
            props.put(StringDecoder.decode(new byte[]{}, 84), position);
            key = StringDecoder.decode(new byte[]{}, 17);
        } else {
            props.put(ByteDecoder.decode(new byte[]{}, 195), position);
            key = ByteDecoder.decode(new byte[]{}, 242);
        }

        Analytics.track(key, props);

        // The client field may be null; in that case no task is removed, but the dialog still
        // closes.
        DownloadClient client = downloadDialog.downloadClient.client;
        if (client != null) {
            client.removeTask(downloadDialog.info.getUrl());
        }
        dialog.dismiss();
    }
}
