/*
 * Checks what a broadcast to ActionReceiver does for a finished download. The test gives
 * TaskDatabase a task and its file for one URL, and gives DownloadClient the in-memory task,
 * auto-start flag, listener and delayed unique work of a running download. It then sends the
 * intent and checks that the task, listener and stored file are gone and the work is cancelled.
 * reset() unregisters the client from EventBus and clears both singletons, so the next test builds
 * new ones.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.db.TaskDatabase;
import app.cache.download.DownloadClient;
import app.cache.download.DownloadWorker;
import sdk.text.strings.codec.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {

    @After
    public void reset() {
        EventBus.getDefault().unregister(DownloadClient.instance);
        DownloadClient.instance = null;
        TaskDatabase.instance = null;
    }

    @Test
    public void completedDownloadUpdatesItsTaskAndRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/game.apk";
        TaskDatabase db = TaskDatabase.getInstance(app);
        db.insert("game.apk", "loading", url, 1, 1);
        db.saveFile(new File(app.getCacheDir(), "game.apk"), url);
        // the client's state for a running download of this url, as DownloadClient.enqueue leaves it
        long id = (int) db.hashKey(url.getBytes());
        DownloadClient client = DownloadClient.getInstance(app);
        client.tasksById.put(id, new DownloadClient.ReportEvent(url).setAutoStart(true));
        client.autoStartByKey.put(url, true);
        client.addListener(id, event -> { });
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id))
                .setInitialDelay(1, TimeUnit.HOURS).build();
        // getResult().get() blocks until WorkManager has recorded the request, so the broadcast
        // cannot arrive before the work exists.
        WorkManager.getInstance(app).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, work).getResult().get();

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 186)).setClass(app, ActionReceiver.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 10), url);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(client.tasksById.containsKey(id));
        assertFalse(client.listeners.containsKey(id));
        assertNull(db.findFile(url));
        // the task id shares the url's hidden extra name, so it is never 1 and nothing is opened
        assertNull(shadowOf(app).getNextStartedActivity());
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        assertEquals(WorkInfo.State.CANCELLED, info.getState());
    }
}
