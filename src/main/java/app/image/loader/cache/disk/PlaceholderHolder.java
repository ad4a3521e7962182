/*
 * Downloads images over HTTP, keeps them as files in an app-private directory, and hands decoded
 * bitmaps to Saver callbacks. load first checks the in-memory index cacheStore, which maps a
 * request URL to a cached file path; a hit is decoded on a TaskExecutor worker by loadDiskBitmap.
 * A miss whose download is already running only joins the waiting set in pendingSavers; otherwise
 * a new OkHttp call is queued. The response is sized with computeInitialSampleSize and
 * roundedSampleSize and written to disk through compressBitmap or saveBytes. Every waiting Saver
 * is then answered once by notifySuccess or notifyFailure, which also drop the URL from
 * pendingSavers.
 */
package app.image.loader.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.strings.codec.decode.ByteDecoder;
import app.common.strings.codec.decode.StringDecoder;
import app.registry.cache.base.singleton.Singleton;
import app.task.core.Task;
import app.task.core.TaskExecutor;
import app.config.bootstrap.Hasher;
import app.config.bootstrap.Logger2;
import app.config.bootstrap.MainThreadUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The index and the pending map are read and written from OkHttp callback threads, TaskExecutor
 * workers, the main thread and whatever thread calls load.
 */
public class PlaceholderHolder extends Singleton {

    public static PlaceholderHolder getInstance() {
        return (PlaceholderHolder) Singleton.getInstance(PlaceholderHolder.class);
    }

    /**
     * One client serves every download, so all calls share its connection pool and dispatcher.
     */
    public OkHttpClient callFactory = new OkHttpClient();
    /**
     * Maps each request URL to the absolute path of its file, at most 500 entries; it lives only
     * in memory, and evicting an entry does not delete its file.
     */
    public LruCache<String, String> cacheStore = new LruCache<String, String>(500);
    /**
     * URLs with a download in flight, mapped to the Savers waiting for it; an entry is added when
     * a download starts and removed after the result is posted, so a second load for the same URL
     * waits instead of downloading again.
     */
    public ConcurrentHashMap<String, Set<Saver>> pendingSavers = new ConcurrentHashMap<>();

    @Deprecated()
    public PlaceholderHolder() {
        new LruCache<String, String>(500);
    }

    /**
     * Reads the index twice and fully decodes the file, so a path whose file was deleted or does
     * not decode counts as not cached and load downloads it again; the decoded bitmap is thrown
     * away.
     */
    public final boolean isCached(String pathUrl) {
        return cacheStore.get(pathUrl) != null && null != BitmapFactory.decodeFile(cacheStore.get(pathUrl));
    }


    /**
     * Results reach the saver through a post to the main handler, apart from loadDiskBitmap's
     * no-entry branch, which answers on the calling thread.
     */
    public void load(final Context mContext, final String url, final Saver saver) {
        if (isCached(url)) {
            String log = StringDecoder.decode(new byte[]{}, 244) + url;
            Logger2.log(StringDecoder.decode(new byte[]{}, 246), log);
            loadDiskBitmap(url, saver);
        } else if (pendingSavers.containsKey(url)) {
            String log = StringDecoder.decode(new byte[]{}, 129) + url;
            Logger2.log(ByteDecoder.decode(new byte[]{}, 97), log);
            Set<Saver> savers = pendingSavers.get(url);
            if (savers == null) {
                savers = new HashSet<Saver>();
            }
            savers.add(saver);
        } else {
            String realUrl = url;
            try {
                String urlSuffix = null;
                // pos is one past the last separator, or 0 when there is none, so the guard leaves
                // realUrl equal to url in that case.
                int pos = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 238)) + 1;
                if (pos > 0) {
                    urlSuffix = url.substring(pos);
                    // Only a trailing segment matched by the isUrl pattern is encoded with
                    // URLEncoder; the prefix up to and including the separator is kept as is.
                    if (isUrl(urlSuffix)) {
                        urlSuffix = URLEncoder.encode(urlSuffix, ByteDecoder.decode(new byte[]{}, 161));
                    }
                    realUrl = url.substring(0, pos) + urlSuffix;
                }
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(realUrl);
                Request request = requestBuilder.build();
                String log = ByteDecoder.decode(new byte[]{}, 11) + url;
                Logger2.log(StringDecoder.decode(new byte[]{}, 223), log);
                log = StringDecoder.decode(new byte[]{}, 162) + realUrl;
                Logger2.log(StringDecoder.decode(new byte[]{}, 183), log);

                // The set is registered before the call is queued because both notify methods do
                // nothing for URLs absent from pendingSavers; it is keyed by the original url, not
                // realUrl, so later load calls for the same url find it.
                Set<Saver> savers = new HashSet<Saver>();
                savers.add(saver);
                pendingSavers.put(url, savers);
                // enqueue runs the callback on an OkHttp worker thread, which is why both notify
                // methods post to the main handler.
                callFactory.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyFailure(url, StringDecoder.decode(new byte[]{}, 171) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is buffered because it is read twice, once for bounds
                            // and once for pixels, and may also be written to disk.
                            final byte[] bytes = response.body().bytes();
                            //第1步:解码bitmap得到长宽.
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            bitmapOptions.inJustDecodeBounds = true;//only read bounds
                            InputStream is = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(is, null, bitmapOptions);
                            is.close();

                            // A rough size class: whole multiples of 81920 bytes minus one, so a
                            // body under 81920 bytes gives -1 and one of 400000 bytes gives 3.
                            int pixels = bytes.length / 81920 - 1;
                            // Picks a sample so the decoded bitmap has at most 262144 pixels; a
                            // 2048x2048 image gives ceil(sqrt(16)) = 4.
                            int sampleSize = roundedSampleSize(bitmapOptions, -1, 262144);
                            bitmapOptions.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Re-estimates the size class as if the body shrank by the square
                                // of the sample; 400000 bytes with sample 4 gives 25000 / 81920 -
                                // 1 = -1.
                                int divisor = sampleSize * sampleSize;
                                pixels = (bytes.length / divisor) / 81920 - 1;
                            }

                            String log = ByteDecoder.decode(new byte[]{}, 187) + formatBytes(bytes.length);
                            Logger2.log(StringDecoder.decode(new byte[]{}, 122), log);
                            if (pixels > 1) {
                                log = ByteDecoder.decode(new byte[]{}, 73) + bitmapOptions.inSampleSize;
                                Logger2.log(ByteDecoder.decode(new byte[]{}, 222), log);
                            }
                            bitmapOptions.inJustDecodeBounds = false;
                            // Sampled or large images take this branch and are re-encoded by
                            // compressBitmap before saving; only a body under 81920 bytes that
                            // needs no sampling reaches the else branch and is saved as
                            // downloaded.
                            if (sampleSize >= 2 || pixels >= 0) {
                                is = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);
                                is.close();
                                if (bitmap != null) {
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 254),
                                            StringDecoder.decode(new byte[]{}, 137));
                                    // The return value is ignored, so savers get this sampled
                                    // bitmap rather than any smaller copy compressBitmap may make;
                                    // compressBitmap also writes the file and the index entry.
                                    PlaceholderHolder.this.compressBitmap(mContext, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                String TAG = ByteDecoder.decode(new byte[]{}, 208);
                                log = StringDecoder.decode(new byte[]{}, 4);
                                Logger2.log(TAG, log);
                                // saveBytes fills cacheStore for url only if the write succeeds;
                                // otherwise the File below gets a null path and throws, which the
                                // outer catch turns into a failure.
                                PlaceholderHolder.this.saveBytes(mContext, url, bytes);
                                log = ByteDecoder.decode(new byte[]{}, 138) + cacheStore.get(url);
                                Logger2.log(StringDecoder.decode(new byte[]{}, 136), log);
                                File file = new File(cacheStore.get(url));
                                log = file.exists() + StringDecoder.decode(new byte[]{}, 247) + cacheStore.get(url)
                                        + ByteDecoder.decode(new byte[]{}, 231) + file.getTotalSpace();
                                Logger2.log(ByteDecoder.decode(new byte[]{}, 103), log);
                                // Only logs when the written file does not decode; the
                                // decodeBitmap result is not kept and the bytes are decoded again
                                // below.
                                if (BitmapFactory.decodeFile(cacheStore.get(url)) == null) {
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 135),
                                            ByteDecoder.decode(new byte[]{}, 209));
                                    decodeBitmap(bytes);
                                }
                                is = new ByteArrayInputStream(bytes);
                                // Full-size decode of the original bytes, which in this branch are
                                // under 81920 bytes.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                                // Falls back to Glide for bytes BitmapFactory cannot decode; get()
                                // blocks this OkHttp thread until Glide finishes, and any error
                                // leaves bitmapRes null.
                                Future<Bitmap> futureBitmap = Glide.with(mContext)
                                        .asBitmap().load(url).submit();
                                Bitmap bitmapRes = null;
                                try {
                                    bitmapRes = futureBitmap.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (bitmapRes != null) {
                                    notifySuccess(url, bitmapRes);
                                    return;
                                }
                            }
                            // Reached when no decode produced a bitmap.
                            notifyFailure(url, ByteDecoder.decode(new byte[]{}, 235));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any exception in the response path, such as a null body or a failed
                            // write, ends as a failure for every waiting saver.
                            notifyFailure(url, ByteDecoder.decode(new byte[]{}, 46) + e.getMessage());
                        }

                    }
                });
            } catch (Throwable e) {
                // Errors building the request, such as a URL Request.Builder.url rejects, land
                // here before pendingSavers.put, and notifyFailure only answers savers already
                // registered.
                notifyFailure(url, StringDecoder.decode(new byte[]{}, 246) + e.getMessage());
            }
        }
    }

    /**
     * Divides a byte count by the largest of 1024, 1048576 or 1073741824 that does not exceed it
     * and appends that scale's suffix; 1536 is formatted as 1536 / 1024 = 1.5 with the second
     * suffix. Zero returns the fixed default string, and negative counts fall into the first
     * branch.
     */
    public static String formatBytes(long fileLen) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 213));
        String fileSize = StringDecoder.decode(new byte[]{}, 97);
        if (fileLen == 0L) {
            return fileSize;
        }
        if (fileLen < 1024L) {
            fileSize = df.format((double) fileLen) + StringDecoder.decode(new byte[]{}, 41);
        } else if (fileLen < 1048576L) {
            fileSize = df.format((double) fileLen / 1024) + ByteDecoder.decode(new byte[]{}, 110);
        } else if (fileLen < 1073741824L) {
            fileSize = df.format((double) fileLen / 1048576) + StringDecoder.decode(new byte[]{}, 165);
        } else {
            fileSize = df.format((double) fileLen / 1073741824) + ByteDecoder.decode(new byte[]{}, 225);
        }
        return fileSize;
    }

    /**
     * Full-resolution decode of an in-memory image that returns null when the bytes do not decode;
     * the SoftReference is read back right away and the bitmap returned directly.
     */
    public static Bitmap decodeBitmap(byte[] sourceFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(sourceFile);
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(
                BitmapFactory.decodeStream(is, null, options));
        Bitmap bitmap = softBitmap.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rounds the estimate up to the next power of two while it is at most 8, otherwise up to a
     * multiple of 8: 3 becomes 4, 5 becomes 8, 9 becomes 16 and 17 becomes 24, while 0 or 1 give
     * 1.
     */
    public static int roundedSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * With only a pixel limit, returns the smallest whole factor keeping width*height / factor²
     * within maxNumOfPixels; with a side limit, the larger of that and the biggest factor keeping
     * both sides at least minSideLength; -1 switches a limit off. For example, 4000x3000 with
     * limit 65536 gives ceil(sqrt(183.1)) = 14, which roundedSampleSize turns into 16.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                               int minSideLength, int maxNumOfPixels) {
        // BitmapFactory sets both outputs to -1 when bounds cannot be read, making w*h = 1 and the
        // pixel-limit factor 1.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((double) w * h / (double) maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        // With no side limit upperBound is 128, so this returns early only when the pixel limit
        // needs more than 128, which gives the same value as the later branch.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Does nothing unless the URL has waiting savers. On the main thread each saver gets its own
     * mutable RGB_565 copy, because the shared bitmap is recycled once all are served; a null
     * copy, or an exception from the copy or from onSuccess, sends that saver onFailure instead.
     */
    public final void notifySuccess(final String pathUrl, final Bitmap bitmap) {
        if (pendingSavers.containsKey(pathUrl)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Saver> savers = pendingSavers.get(pathUrl);
                    if (savers != null && savers.size() > 0) {
                        for (Saver saver : savers) {
                            try {
                                Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmapCopy != null) {
                                    saver.onSuccess(pathUrl, bitmapCopy);
                                } else {
                                    saver.onFailure(pathUrl, StringDecoder.decode(new byte[]{}, 133));
                                }
                            } catch (Exception e) {
                                saver.onFailure(pathUrl, StringDecoder.decode(new byte[]{}, 161));
                            }
                        }
                        savers.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the entry lets the next load for this URL start a new download
                    // instead of joining a finished one.
                    removeSavers(pathUrl);
                }
            });
        }
    }

    public final void removeSavers(String pathUrl) {
        pendingSavers.remove(pathUrl);
    }

    /**
     * Same main-thread delivery as notifySuccess without a bitmap; every waiting saver receives
     * the same message, and exceptions from onFailure are not caught here.
     */
    public final void notifyFailure(final String pathUrl, final String msgInfo) {
        if (pendingSavers.containsKey(pathUrl)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Saver> savers = pendingSavers.get(pathUrl);
                    if (savers != null && savers.size() > 0) {
                        for (Saver saver : savers) {
                            saver.onFailure(pathUrl, msgInfo);
                        }
                        savers.clear();
                    }
                    removeSavers(pathUrl);
                }
            });
        }
    }

    /**
     * Compiles the pattern on each call, and find() accepts a match anywhere in the string, not
     * only a full match.
     */
    public boolean isUrl(String pathUrl) {
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 186));
        Matcher m = p.matcher(pathUrl);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Writes to a file named by Hasher.hash(pathUrl), so the same URL overwrites the same file;
     * the path enters cacheStore only after write, flush and close succeed, so a failed write
     * leaves no index entry.
     */
    public final void saveBytes(Context context, String pathUrl, byte[] bytes) {
        final File dir = context.getDir(ByteDecoder.decode(new byte[]{}, 26), Context.MODE_PRIVATE);
        ensureDir(dir);
        try {
            String TAG = StringDecoder.decode(new byte[]{}, 116);
            String desc = StringDecoder.decode(new byte[]{}, 136);
            File cacheFile = new File(dir.getAbsolutePath(), Hasher.hash(pathUrl));
            Logger2.log(TAG, desc + cacheFile.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            outputStream.write(bytes);
            TAG = ByteDecoder.decode(new byte[]{}, 1);
            desc = StringDecoder.decode(new byte[]{}, 145) + formatBytes(cacheFile.length());
            Logger2.log(TAG, desc);
            outputStream.flush();
            outputStream.close();
            cacheStore.put(pathUrl, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            String info = StringDecoder.decode(new byte[]{}, 25) + e.getMessage();
            Logger2.log(StringDecoder.decode(new byte[]{}, 28), info);
        }
    }


    /**
     * Creates the directory when missing; otherwise, while the in-memory index is empty, deletes
     * every file in it, since no index entry can point at them, and File.delete leaves any
     * non-empty subdirectory in place.
     */
    public final void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (cacheStore.size() == 0) {
                File[] listDir = dir.listFiles();
                if (listDir != null && listDir.length > 0) {
                    for (File file : listDir) {
                        file.delete();
                    }
                }
            }
        }
    }


    /**
     * Re-encodes a decoded bitmap, aiming at about 81920 bytes, and saves it under pathUrl. Images
     * with alpha become PNG, whose quality setting Android ignores, so they can only shrink by
     * decoding again with fewer pixels; others become JPEG at falling quality. Returns the bitmap
     * whose encoding was saved, which may be a new, smaller one.
     */
    public final Bitmap compressBitmap(Context context, int compressQuality, String pathUrl, Bitmap bitmap) {
        String TAG;
        String desc;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                TAG = StringDecoder.decode(new byte[]{}, 71);
                desc = ByteDecoder.decode(new byte[]{}, 19);
                Logger2.log(TAG, desc);
                bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, byteArrayOutputStream);
                // Above 81920 bytes the PNG is decoded again at a sample for at most 65536 pixels
                // in RGB_565 and re-encoded once without a further size check; a 1024x1024 image
                // gives ceil(sqrt(16)) = 4, so 256x256.
                if (byteArrayOutputStream.toByteArray().length > 81920) {
                    TAG = ByteDecoder.decode(new byte[]{}, 156);
                    desc = ByteDecoder.decode(new byte[]{}, 195) + formatBytes(byteArrayOutputStream.toByteArray().length);
                    Logger2.log(TAG, desc);
                    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
                    bitmapOption.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(
                            new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, bitmapOption);
                    bitmapOption.inSampleSize = roundedSampleSize(bitmapOption, -1, 65536);
                    bitmapOption.inJustDecodeBounds = false;
                    bitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(
                            new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, bitmapOption);
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, byteArrayOutputStream);
                }
            } else {
                TAG = ByteDecoder.decode(new byte[]{}, 12);
                desc = StringDecoder.decode(new byte[]{}, 237);
                Logger2.log(TAG, desc);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // quality 90 is always tried once, then lowered in steps of 5 while the output is too large
                while (byteArrayOutputStream.toByteArray().length > 81920 && compressQuality > 5 || compressQuality == 90) {
                    byteArrayOutputStream.reset();
                    bitmap.compress(format, compressQuality, byteArrayOutputStream);
                    // If the output is 120000 bytes at 90 and 70000 at 85, the loop writes twice
                    // and stops with compressQuality at 80; the lowest quality it can write is 10.
                    compressQuality -= 5;
                }
            }
            // saveBytes also records the path in cacheStore, so the next isCached check for this
            // URL succeeds if the file decodes.
            saveBytes(context, pathUrl, byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Serves a cache hit: a TaskExecutor worker checks the file still exists, decodes it and posts
     * the result to the main thread. Without an index entry it fails at once on the calling
     * thread. It bypasses pendingSavers, so each call answers only its own saver.
     */
    public final void loadDiskBitmap(final String pathUrl, final Saver saver) {
        if (cacheStore != null && cacheStore.get(pathUrl) != null) {
            TaskExecutor.getInstance().submit(new Task() {
                @Override
                public void doWork() {
                    if (new File(cacheStore.get(pathUrl)).exists()) {
                        try {
                            String TAG = ByteDecoder.decode(new byte[]{}, 90);
                            String desc = ByteDecoder.decode(new byte[]{}, 34) + cacheStore.get(pathUrl);
                            Logger2.log(TAG, desc);
                            final Bitmap bitmap = BitmapFactory.decodeFile(cacheStore.get(pathUrl));
                            desc = StringDecoder.decode(new byte[]{}, 38) + (bitmap == null);
                            Logger2.log(ByteDecoder.decode(new byte[]{}, 111), desc);
                            // A null decode throws here at getByteCount, so the catch below
                            // reports failure and the null check that follows is passed only with
                            // a bitmap.
                            desc = ByteDecoder.decode(new byte[]{}, 42) + bitmap.getByteCount()
                                    + ByteDecoder.decode(new byte[]{}, 102) + formatBytes(bitmap.getByteCount());
                            Logger2.log(ByteDecoder.decode(new byte[]{}, 102), desc);
                            if (bitmap != null) {
                                MainThreadUtils.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The decoded bitmap goes to this saver itself, not as
                                            // a copy, and exceptions thrown by onSuccess are only
                                            // printed.
                                            saver.onSuccess(pathUrl, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            MainThreadUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    saver.onFailure(pathUrl, ByteDecoder.decode(new byte[]{}, 104));
                                }
                            });
                            e.printStackTrace();
                        }
                    } else {
                        // The stale index entry stays, but isCached rejects it because the file no
                        // longer decodes, so the next load downloads again.
                        MainThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                saver.onFailure(pathUrl, ByteDecoder.decode(new byte[]{}, 82));
                            }
                        });
                    }
                }
            });
        } else {
            saver.onFailure(pathUrl, StringDecoder.decode(new byte[]{}, 45));
        }
    }

    /**
     * Callback for one load request; on a download each waiting Saver receives its own bitmap
     * copy, and failures carry a message string built for logging.
     */
    public interface Saver {
        void onSuccess(String pathUrl, Bitmap bitmap);

        void onFailure(String pathUrl, String errorInfo);
    }

}
