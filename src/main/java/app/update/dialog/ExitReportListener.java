/*
 * On click, sends an analytics event chosen by isReportEnabled, with the captured position as its
 * value. It then removes the update URL's download task when a client exists, and finally shuts
 * the app down. It has the same reporting and cleanup as the dismiss listener, but ends the
 * process instead of closing a dialog.
 */
package app.update.dialog;

import android.view.View;

import com.talmetec.Analytics;

import app.cache.download.DownloadClient;

import java.util.HashMap;
import java.util.Map;

import app.core.strings.ByteDecoder;
import app.core.strings.StringDecoder;

public class ExitReportListener implements View.OnClickListener {
    private final DownloadDialog downloadDialog;
    private final int                 position;

    public ExitReportListener(DownloadDialog downloadDialog, int position) {
        this.downloadDialog = downloadDialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> props = new HashMap<>();
        String              key;
        if (downloadDialog.info.isReportEnabled()) {
            props.put(ByteDecoder.decode(new byte[]{}, 93), position);
            key = StringDecoder.decode(new byte[]{}, 57);
        } else {
            props.put(ByteDecoder.decode(new byte[]{}, 13), position);
            key = ByteDecoder.decode(new byte[]{}, 37);
        }

        Analytics.track(key, props);

        // The client can be null, so task removal is skipped then, while the app still exits.
        DownloadClient client = downloadDialog.downloadClient.client;
        if (client != null) {
            client.removeTask(downloadDialog.info.getUrl());
        }
        downloadDialog.activity.finish();
        // finish() only asks the activity to close; System.exit(0) then ends the whole process at
        // once, so other activities and services stop too.
        System.exit(0);
    }
}
