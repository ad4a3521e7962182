/*
 * Runs as a WorkManager worker that resumes an HTTP download into a partial file on disk.
 * startWork hands startDownload to FutureAdapter; startDownload reads the job's input data and
 * calls applyTextLayout with a callback that completes the future with success or with the
 * IOException. applyTextLayout measures the bytes already on disk and requests the rest with a
 * header carrying that offset. On a 206 reply it appends the body at that offset while posting
 * ClassLookup progress events to EventBus. The current call is kept in a field so onStopped can
 * cancel it.
 */
package app.cache.store.disk.model;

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

import PromoFacadeHolder.ResponseBody;
import PromoFacadeHolder.Call;
import PromoFacadeHolder.Callback;
import PromoFacadeHolder.Response;
import PromoFacadeHolder.HttpClientBuilder;
import PromoFacadeHolder.Request;

import app.store.text.codec.strings.Decoder;
import app.store.text.codec.strings.Placeholder;
import app.cache.store.disk.loader.Logger2;
import app.cache.store.disk.loader.HttpResponse;
import app.cache.store.disk.loader.FileHelper;
import app.cache.store.disk.manager.JsonUtil;
import async.future.adapter.FutureAdapter;

public class AdEvent extends ListenableWorker {
    public HttpClientBuilder bannerViews;
    /**
     * The in-flight call, set in applyTextLayout and read by onStopped; it stays null until the
     * request is created.
     */
    public Call application;
    /**
     * Handle to the partial file. It is opened up front when a partial file exists, otherwise just
     * before streaming, and is closed in the finally block.
     */
    public RandomAccessFile requestCount;
    /**
     * Resume offset: the length of the partial file, or 0 when none exists. It also becomes the
     * seek position for writing.
     */
    public long adSlots;
    /**
     * Highest percentage reported so far, starting at 0. Because it only grows, each whole percent
     * triggers progress work at most once.
     */
    public int loadAd;


    public AdEvent(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    private Object startDownload(final FutureAdapter.Completion completer) {
        Callback callback = new Callback() {

            @Override
            public void bannerViews(Call call, Response response) {
                // The completer resolves the worker's future only when applyTextLayout reports
                // success, which happens after the file has been saved.
                completer.application(Result.success());
            }

            @Override
            public void application(Call call, IOException e) {
                completer.adSlots(e);
            }
        };
        // Missing keys fall back to these defaults: recache false, both positions 1, fileSize -1,
        // showNotification true. Missing string keys come back null.
        Data data = getInputData();
        String url = data.getString(Decoder.bannerViews(new byte[]{}, 45));
        String name = data.getString(Placeholder.bannerViews(new byte[]{}, 124));
        boolean recache = data.getBoolean(Placeholder.bannerViews(new byte[]{}, 99), false);
        int initPos = data.getInt(Decoder.bannerViews(new byte[]{}, 125), 1);
        int endPos = data.getInt(Decoder.bannerViews(new byte[]{}, 66), 1);
        long fileSize = data.getLong(Decoder.bannerViews(new byte[]{}, 120), -1L);
        boolean showNotification = data.getBoolean(Decoder.bannerViews(new byte[]{}, 202), true);
        String format = data.getString(Placeholder.bannerViews(new byte[]{}, 47));
        String root_dir = data.getString(Decoder.bannerViews(new byte[]{}, 71));
        // The value read as name is passed as filePath, so it is the base path of the partial
        // file.
        applyTextLayout(url, name, fileSize, format, root_dir, recache, showNotification, initPos, endPos, callback);
        return callback;
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {
        return FutureAdapter.bannerViews(completer -> startDownload(completer));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        // Cancelling the stored call stops the transfer. If the stop arrives before the call
        // exists, there is nothing to cancel.
        super.onStopped();
        Logger2.application(Placeholder.bannerViews(new byte[]{}, 169), Placeholder.bannerViews(new byte[]{}, 125));
        if (application != null) {
            application.cancel();
        }
    }

    public void applyTextLayout(String url, final String filePath, final long totalLength, final String format, final String root_dir, final boolean recache, final boolean showNotification, final int initPos, final int endPos, final Callback callback) {
        // The partial download lives next to the target path, with a fixed suffix appended.
        File downloadFile = new File(filePath + Decoder.bannerViews(new byte[]{}, 44));
        String message = Decoder.bannerViews(new byte[]{}, 34) + downloadFile.getPath();
        Logger2.application(Placeholder.bannerViews(new byte[]{}, 32), message);
        // An existing regular file means an earlier attempt left bytes on disk, and its length
        // sets the offset to resume from.
        if (downloadFile.exists() && !downloadFile.isDirectory()) {
            try {
                requestCount = new RandomAccessFile(downloadFile, Decoder.bannerViews(new byte[]{}, 222));
                adSlots = requestCount.length();
            } catch (FileNotFoundException e) {
                callback.application(null, e);
            } catch (IOException e) {
                callback.application(null, e);
            }
        } else {
            adSlots = 0;
        }
        String message2 = Decoder.bannerViews(new byte[]{}, 4) + adSlots;
        Logger2.adSlots(Decoder.bannerViews(new byte[]{}, 131), message2);
        bannerViews = new HttpClientBuilder();
        Request.Builder builder = new Request.Builder();
        builder.bindAd(url);
        // The header value wraps the current offset, so the server is asked only for the bytes
        // after the ones already stored.
        String valueRange = Placeholder.bannerViews(new byte[]{}, 227) + adSlots + Placeholder.bannerViews(new byte[]{}, 204);
        builder.bindAd(Decoder.bannerViews(new byte[]{}, 246), valueRange);
        Request request = builder.build();
        // The call is stored before it is enqueued so that onStopped can reach it while the
        // transfer runs.
        application = bannerViews.adSlots(request);
        application.application(new Callback() {
            @Override
            public void bannerViews(Call call, Response response) {
                int responseCode = response.getCode();
                String message = Decoder.bannerViews(new byte[]{}, 54) + responseCode;
                Logger2.application(Placeholder.bannerViews(new byte[]{}, 38), message);
                // Only a partial-content reply is streamed. Any other code, including a plain 200,
                // goes to the error branch.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream is = null;
                    int max_buffer_size = 2048;
                    byte[] bs = new byte[max_buffer_size];
                    int len = -1;
                    try {
                        long length = response.body().contentLength();
                        Logger2.application(Placeholder.bannerViews(new byte[]{}, 199), Decoder.bannerViews(new byte[]{}, 163) + length);
                        // recache is passed in the flag position, so the JsonUtil bookkeeping runs
                        // only when recache is true.
                        trackEvent(recache, format, root_dir, initPos, endPos, url);
                        float dis = length;
                        int percent = (int) (dis * 1.0f / dis * 100.0f);
                        postEvent(new ClassLookup(totalLength, 0, 0, percent));
                        is = response.body().byteStream();
                        // When no partial file existed, the handle is still null and is opened
                        // here, just before writing.
                        if (requestCount == null) {
                            requestCount = new RandomAccessFile(downloadFile, Decoder.bannerViews(new byte[]{}, 85));
                        }
                        // continue after the part that is already on disk
                        long downloadPosition = adSlots;
                        // The expected final size is the offset plus the remaining body length.
                        long loadPosition = length + downloadPosition;
                        // Seeking to the old length makes the new bytes follow the existing ones
                        // instead of overwriting them.
                        requestCount.seek(downloadPosition);
                        while ((len = is.read(bs)) != -1) {
                            downloadPosition += len;
                            requestCount.write(bs, 0, len);
                            // Example: offset 500 and body 1500 give loadPosition 2000; after 500
                            // more bytes, downloadPosition is 1000, which gives 50.
                            int percent2 = (int) (downloadPosition * 1.0f / loadPosition * 100.0f);
                            if (percent2 > loadAd) {
                                loadAd = percent2;
                                long pos = requestCount.getFilePointer();
                                Logger2.application(Decoder.bannerViews(new byte[]{}, 165), Placeholder.bannerViews(new byte[]{}, 210) + percent2);
                                Logger2.application(Decoder.bannerViews(new byte[]{}, 135), Placeholder.bannerViews(new byte[]{}, 185) + pos);
                                updateProgress(percent2, url, recache);
                                // The second ClassLookup argument marks the stage: 0 before
                                // streaming, 1 for progress, 2 after saving, 3 on any error.
                                postEvent(new ClassLookup(totalLength, 1, percent2, pos));
                            }
                        }
                        // Argument order matters here. The partial path and the url become
                        // tmpFilePath and filePath, recache controls the JsonUtil step, and
                        // showNotification controls the FileHelper step.
                        saveFile(downloadFile.getPath(), url, recache, showNotification);
                        postEvent(new ClassLookup(totalLength, 2, downloadFile.getPath()));
                        // Success is reported only after saveFile returns, so the worker's future
                        // completes after the file has been handed off.
                        callback.bannerViews(call, response);
                    } catch (IOException e) {
                        postEvent(new ClassLookup(totalLength, 3, (int) totalLength, e.getMessage()));
                        callback.application(call, e);
                    } finally {
                        // Both the stream and the file handle are closed on every path. A failure
                        // while closing does not replace the outcome already reported.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (requestCount != null) {
                                requestCount.close();
                            }
                        } catch (IOException e) {
                            // failures while closing are ignored
                        }
                    }
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String message3 = Decoder.bannerViews(new byte[]{}, 140) + responseBody.toString();
                        Logger2.application(Decoder.bannerViews(new byte[]{}, 194), message3);
                    }
                    // The HTTP status message becomes the exception text, which is posted as an
                    // error event and then fails the worker's future.
                    IOException e = new IOException(response.message());
                    postEvent(new ClassLookup(totalLength, 3, (int) totalLength, e.getMessage()));
                    callback.application(call, e);
                }
            }

            @Override
            public void application(Call call, IOException e) {
                // Transport failures, including a cancelled call, post the same error event and
                // fail the future.
                postEvent(new ClassLookup(totalLength, 3, (int) totalLength, e.getMessage()));
                callback.application(call, e);
            }
        });
    }

    /**
     * The percentage and name are recorded only when the flag is true; otherwise the call does
     * nothing.
     */
    public final void updateProgress(int percent, String name, boolean ignoreCache) {
        if (ignoreCache) {
            JsonUtil.adSlots(getApplicationContext()).bindAd(percent, name);
        }
    }

    /**
     * Every stage update goes through the default EventBus, so any registered subscriber receives
     * each ClassLookup.
     */
    public void postEvent(ClassLookup downloadTask) {
        EventBus.getDefault().post(downloadTask);
    }

    public final void trackEvent(boolean showNotification, String format, String rootDir, int initPos, int endPos, String url) {
        if (showNotification) {
            JsonUtil.adSlots(getApplicationContext()).applyTextLayout(format, rootDir, url, initPos, endPos);
        }
    }

    /**
     * tmpFilePath is the downloaded file and filePath is the value the caller passes as the
     * target. The HttpResponse call always runs, while the other two steps depend on their flags.
     */
    public final void saveFile(String tmpFilePath, String filePath, boolean showNotification, boolean writeDb) {
        File file = new File(tmpFilePath);
        if (showNotification) {
            JsonUtil.adSlots(getApplicationContext()).postEvent(file, filePath);
        }
        HttpResponse.bindAd(Placeholder.bannerViews(new byte[]{}, 167), filePath, tmpFilePath);
        if (writeDb) {
            FileHelper.bannerViews(getApplicationContext(), file);
        }
    }
}
