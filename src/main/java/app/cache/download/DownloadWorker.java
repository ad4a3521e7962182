/*
 * Resumes an HTTP download inside WorkManager and appends the bytes to a local file. startWork
 * reads the task settings from the input Data and bridges an OkHttp Callback to the worker's
 * future, then calls download. download takes the length of any existing file as startOffset and
 * sends a range request asynchronously. On a 206 reply it streams the body into outputFile at that
 * offset and reports start, progress, completion or error as AdCallback events. When notify is set
 * it also writes these to TaskDatabase. onStopped cancels the same downloadCall that download
 * stored.
 */
package app.cache.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;

import app.base.common.codec.StringDecoder;
import app.base.common.codec.StringDecoder.ByteDecoder;
import app.cache.db.TaskDatabase;
import app.config.bootstrap.FileOpener;
import app.module.cache.core.util.Logger2;
import app.config.bootstrap.PrefsStore;
import app.registry.cache.base.download.AdCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class DownloadWorker extends ListenableWorker {
    //指定从从哪个位置开始下载(不支持刷新)
    public long startOffset;
    //记录下载进度
    public int lastProgress;
    /**
     * Opened in download when the file already exists, otherwise lazily once a 206 reply arrives;
     * closed in the response's finally block.
     */
    public RandomAccessFile outputFile;
    /**
     * Stored so onStopped can cancel the in-flight request, which makes OkHttp end the call or the
     * body read with an IOException.
     */
    public Call downloadCall;
    public OkHttpClient client;


    /**
     * No setup here; every field is filled in by download.
     */
    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);


    }

    /**
     * Adds a task row only when notify is set; called once a 206 reply arrives, before any body
     * bytes are read.
     */
    public final void finishDownload(boolean notify, String fileName, String loading, int successCode, int retry, String url) {
        if (notify) {
            TaskDatabase.getInstance(getApplicationContext()).insert(fileName,loading,url,successCode,retry);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        Logger2.log(StringDecoder.decode(new byte[]{}, 102),
                ByteDecoder.decode(new byte[]{}, 58));

        // downloadCall stays null until download builds the request.
        if(null!=downloadCall) {
            downloadCall.cancel();
        }
    }

    /**
     * Status codes used in this class: 0 start, 1 progress, 2 completed, 3 error.
     */
    public void postEvent(AdCallback record) {
        EventBus.getDefault().post(record);
    }

    public void download(String url, String localPath, long taskId, String fileName, String loading, boolean notify, boolean openAfter, int successCode, int retry, Callback callback) {
        File file = new File(localPath+ StringDecoder.decode(new byte[]{}, 121));
        Logger2.log(StringDecoder.decode(new byte[]{}, 143),ByteDecoder.decode(new byte[]{}, 74)+file.getPath());

        // Only an existing regular file is resumed, for example 4096 bytes on disk make the
        // request start at byte 4096.
        if (file.exists()&&!file.isDirectory()) {

            try {
                outputFile = new RandomAccessFile(file,ByteDecoder.decode(new byte[]{}, 141));
                startOffset = outputFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            startOffset = 0;
        }

        Logger2.info(ByteDecoder.decode(new byte[]{}, 65),StringDecoder.decode(new byte[]{}, 107)+startOffset);

        // Each download builds its own client.
        client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The range is built around startOffset, so the server sends only the bytes not yet
        // stored.
        String range = StringDecoder.decode(new byte[]{}, 193) + startOffset + StringDecoder.decode(new byte[]{}, 12);
        builder.header(StringDecoder.decode(new byte[]{}, 171), range);
        Request request = builder.build();

        downloadCall = client.newCall(request);

        // enqueue returns at once, so download finishes before any data arrives and the result
        // reaches the worker only through callback.
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postEvent(new AdCallback(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long currentSize = 0;
                int code = response.code();
                Logger2.log(ByteDecoder.decode(new byte[]{}, 144),StringDecoder.decode(new byte[]{}, 119)+code);
                // 206：服务器按 Range 返回了部分内容，可以续传
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream is = null;   // 下载流
                    byte[] buffer = new byte[2048];   // 缓冲字节  
                    int len = 0;    // 读取长度
                    int progress;    // 当前进度
                    long total = 0;

                    try {
                        // This is the length of the remaining part, not of the whole file.
                        total = response.body().contentLength();
                        Logger2.log(StringDecoder.decode(new byte[]{}, 220),StringDecoder.decode(new byte[]{}, 17)+total);
                        finishDownload(notify, fileName, loading, successCode, retry, url);
                        postEvent(new AdCallback(taskId, 0, 0, (int) (1f * total / total * 100)));

                        is = response.body().byteStream();
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file,ByteDecoder.decode(new byte[]{}, 226));
                        }
                        currentSize = startOffset;
                        // total becomes the full file size, for example an offset of 4096 plus
                        // 6000 remaining bytes gives 10096.
                        total = currentSize+total;
                        // Seeking to the offset makes new bytes follow the ones already on disk
                        // instead of overwriting them.
                        outputFile.seek(currentSize);
                        while ((len = is.read(buffer)) != -1) {
                            currentSize += len;
                            outputFile.write(buffer, 0, len);

                            // Percentage of the full file, for example 7144 of 10096 bytes gives
                            // 70.76, which the cast cuts to 70.
                            progress = (int) (1.0f * currentSize / total * 100);
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                long filePointer = outputFile.getFilePointer();

                                Logger2.log(ByteDecoder.decode(new byte[]{}, 127),ByteDecoder.decode(new byte[]{}, 32)+progress);
                                Logger2.log(StringDecoder.decode(new byte[]{}, 165),ByteDecoder.decode(new byte[]{}, 122)+filePointer);
                                notifyStatus(progress, url, notify);

                                postEvent(new AdCallback(taskId, 1, progress, filePointer));
                            }
                        }

                        // Reached only after the stream returns -1, so the file is complete before
                        // it is recorded and opened.
                        notifyCompleted(file.getPath(), url, notify, openAfter);
                        postEvent(new AdCallback(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);

                    } catch (IOException e) {
                        postEvent(new AdCallback(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    }finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // Any code other than 206, including a plain 200, is treated as a failure
                    // carrying the response message.
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        Logger2.log(ByteDecoder.decode(new byte[]{}, 101),StringDecoder.decode(new byte[]{}, 166)+responseBody.toString());
                    }

                    IOException e = new IOException(response.message());
                    postEvent(new AdCallback(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /**
     * Updates the stored progress of the row matched by url, and only when notify is set.
     */
    public final void notifyStatus(int progress, String url, boolean notify) {
        if (notify) {
            TaskDatabase.getInstance(getApplicationContext()).updateProgress(progress,url);
        }

    }

    /**
     * Records the url-to-path pair in PrefsStore under a fixed key even when notify is false, then
     * opens the file if openAfter is set.
     */
    public final void notifyCompleted(String path, String url, boolean notify, boolean openAfter) {
        File file = new File(path);
        if (notify) {
            TaskDatabase.getInstance(getApplicationContext()).saveFile(file,url);
        }

        String key = StringDecoder.decode(new byte[]{}, 129);
        PrefsStore.putString(key, url, path);

        if (openAfter) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future succeeds when the download completes and fails with the IOException from any
        // error path. The returned callback object only serves as the future's debug tag.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    completer.set(Result.success());
                }
            };
            // Missing keys fall back to these defaults: notify false, successCode 1, retry 1,
            // taskId -1 and openAfter true. Missing strings come back as null.
            Data data = getInputData();
            String url = data.getString(StringDecoder.decode(new byte[]{}, 122));
            String localPath = data.getString(StringDecoder.decode(new byte[]{}, 136));
            boolean notify = data.getBoolean(StringDecoder.decode(new byte[]{}, 79), false);
            int successCode = data.getInt(StringDecoder.decode(new byte[]{}, 139), 1);
            int retry=data.getInt(app.util.codec.StringDecoder.decode(new byte[]{}, 1), 1);
            long taskId=data.getLong(StringDecoder.decode(new byte[]{}, 76), -1);
            boolean openAfter=data.getBoolean(StringDecoder.decode(new byte[]{}, 152), true);
            String fileName=data.getString(StringDecoder.decode(new byte[]{}, 130));
            String loading=data.getString(ByteDecoder.decode(new byte[]{}, 11));

            // download runs inside the resolver, so the completer is wired up before the request
            // is enqueued.
            download(url,localPath,taskId,fileName,loading,notify,openAfter,successCode,retry,callback);
            return callback;
        });


    }
}
