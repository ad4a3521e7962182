/*
 * Reacts to a broadcast by finding the file that the task database holds for the intent's URL.
 * When the file exists and the action matches one fixed value, it may open the file, then updates
 * the stored status and removes the download task. The work runs in a Runnable handed to
 * MainThreadUtils.post, not directly in onReceive.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.cache.db.TaskDatabase;
import app.cache.download.DownloadClient;
import app.config.bootstrap.FileOpener;
import app.config.bootstrap.MainThreadUtils;
import sdk.text.strings.codec.decode.ByteDecoder;
import sdk.text.strings.codec.decode.StringDecoder;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
            String action = intent.getAction();
            String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 10));
            int taskId = intent.getIntExtra(ByteDecoder.decode(new byte[]{}, 225), -1);
            File file = TaskDatabase.getInstance(context).findFile(url);
            if (file != null) {
                if (action.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    int downloadId = intent.getIntExtra(ByteDecoder.decode(new byte[]{}, 156), 0);
                    // Only a task id of exactly 1 opens the file; a missing extra defaults to -1
                    // and skips it, but the status update and task removal still run.
                    if (taskId == 1) {
                        FileOpener.openFile(context, file);
                    }
                    TaskDatabase.getInstance(context).updateStatus(downloadId);
                    DownloadClient.getInstance(context).removeTask(url);
                }
            }
            }
        });
    }
}
