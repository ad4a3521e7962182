/*
 * Downloads images by key, stores them as files in a private app directory, and gives decoded
 * bitmaps to listeners, mostly on the main thread. fetchImage is the entry point: a key whose
 * stored file still decodes is served by requestBitmap, a key with a download already pending adds
 * its listener to that pending set, and any other key starts an HTTP request. The response is
 * resized when large, written through saveBytes or compressAndStore, and announced through
 * notifyBitmap or notifyError. Two shared maps tie the steps together: application maps each key
 * to its stored file path, and loadAd holds the listeners waiting on each pending download until
 * they have been told.
 */
package app.sdk.core.module.cache;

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
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import PromoFacadeHolder.Call;
import PromoFacadeHolder.AdTracker;
import PromoFacadeHolder.Response;
import PromoFacadeHolder.HttpClientBuilder;
import PromoFacadeHolder.Request;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import app.sdk.core.module.base.BaseSingleton;
import app.sdk.core.module.task.BackgroundTask;
import app.sdk.core.module.task.TaskRunner;
import app.sdk.core.module.util.Digest;
import app.sdk.core.module.util.Logger2;
import app.sdk.core.module.util.MainHandler;

/**
 * Shared instance obtained through instance(); all cache state lives in the public fields below.
 */
public class Placeholder extends BaseSingleton {


    /**
     * Callbacks always receive the key they were requested with, so one listener can serve several
     * keys.
     */
    public interface AppointEventListener {
        void onBitmap(String cacheKey, Bitmap bitmap);

        void onError(String cacheKey, String s);
    }

    /**
     * Maps a cache key to the absolute path of its stored file, holding at most 500 entries. When
     * the LRU drops an entry only the path is forgotten; the file stays on disk until prepareDir
     * clears the directory.
     */
    public LruCache<String, String> application = new LruCache<>(500);
    /**
     * A key is present while its download is pending; notifyBitmap and notifyError do nothing for
     * keys that are absent here.
     */
    public ConcurrentHashMap<String, Set<AppointEventListener>> loadAd = new ConcurrentHashMap<>();

    /**
     * Client used by fetchImage to enqueue each download.
     */
    public HttpClientBuilder bannerViews = new HttpClientBuilder();

    @Deprecated
    public Placeholder() {
        new LruCache<>(500);
    }

    /**
     * Looks up the object kept by BaseSingleton for this class and casts it back to Placeholder.
     */
    public static Placeholder instance() {
        return (Placeholder) Placeholder.getInstance(Placeholder.class);
    }


    /**
     * True only when a path is mapped and the file at that path fully decodes, so a deleted or
     * corrupt file counts as not cached and fetchImage downloads again. Because this is a full
     * decode on the calling thread, it costs a bitmap's worth of memory and time.
     */
    public final boolean hasCached(final String cacheKey) {
        return application.get(cacheKey) != null && BitmapFactory.decodeFile(application.get(cacheKey)) != null;
    }


    /**
     * Removes only the pending listener set; the stored file and its path in application are kept.
     */
    public final void evict(final String cacheKey) {
        loadAd.remove(cacheKey);
    }


    /**
     * Writes the bytes into the private directory under a name derived from the key by
     * Digest.hash, then records the path. The path is put into application only after write, flush
     * and close succeed, so an IOException leaves the mapping as it was.
     */
    public final void saveBytes(final Context context, final String cacheKey, final byte[] bytes) {
        final File f = context.getDir(StringDecoder.decode(new byte[]{}, 21), Context.MODE_PRIVATE);
        // Runs before every write; while application is empty, for example on the first save after
        // a restart, this wipes the files already in the directory.
        prepareDir(f);

        FileOutputStream out;

        try {
            final String fileName = Digest.hash(cacheKey);

            File file = new File(f.getAbsolutePath(), fileName);

            Logger2.notify(StringDecoder.decode(new byte[]{}, 69), StringCipher.decode(new byte[]{}, 137) + file.getAbsolutePath());
            out = new FileOutputStream(file);
            out.write(bytes);
            Logger2.notify(StringCipher.decode(new byte[]{}, 250), StringCipher.decode(new byte[]{}, 58) + formatSize(file.length()));

            out.flush();
            out.close();

            // Recording the path last means hasCached and requestBitmap never see a path for a
            // file that was not fully written.
            application.put(cacheKey, file.getAbsolutePath());

        } catch (IOException e) {
            Logger2.notify(StringCipher.decode(new byte[]{}, 250), StringCipher.decode(new byte[]{}, 55) + e.getMessage());
        }
    }


    /**
     * Checks the mapping on the calling thread, then tests the file and decodes it on a TaskRunner
     * background task, posting the outcome to the main thread.
     */
    public final void requestBitmap(final String cacheKey, final AppointEventListener listener) {
        if (application != null && application.get(cacheKey) != null) {
            TaskRunner.get().execute(new BackgroundTask() {
                @Override
                public void loadAd() {
                    // The mapping can outlive its file, for example after prepareDir deleted the
                    // directory's contents, so existence is checked again here.
                    if (new File(application.get(cacheKey)).exists()) {
                        try {
                            Logger2.notify(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 76) + application.get(cacheKey));

                            final Bitmap bitmap = BitmapFactory.decodeFile(application.get(cacheKey));

                            Logger2.notify(StringCipher.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 5) + (bitmap == null));
                            Logger2.notify(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 94) + bitmap.getByteCount() + StringCipher.decode(new byte[]{}, 168) + formatSize(bitmap.getByteCount()));

                            if (bitmap != null) {
                                MainHandler.get().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A listener's exception is caught so it cannot crash
                                            // the main thread's message loop.
                                            listener.onBitmap(cacheKey, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        } catch (Throwable e) {
                            // Any Throwable during the decode, including an OutOfMemoryError from
                            // a large image, is turned into onError on the main thread.
                            MainHandler.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(cacheKey, StringDecoder.decode(new byte[]{}, 51));
                                }
                            });
                            e.printStackTrace();
                        }
                    } else {
                        MainHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(cacheKey, StringCipher.decode(new byte[]{}, 181));
                            }
                        });
                    }
                }
            });
        } else {
            // This error path alone calls the listener directly on the calling thread instead of
            // posting it.
            listener.onError(cacheKey, StringCipher.decode(new byte[]{}, 77));
        }
    }



    /**
     * Encodes the bitmap and stores the result under the key through saveBytes, returning the
     * bitmap that was encoded: the input, or a smaller decode of it on the PNG path. Opaque
     * bitmaps become JPEG and bitmaps with alpha become PNG, each aiming at 81920 bytes (5 ×
     * 16384).
     */
    public final Bitmap compressAndStore(final Context context, int quality, final String cacheKey, final Bitmap bitmap) {
        ByteArrayOutputStream bos = null;
        Bitmap hiRes = bitmap;
        try {
            bos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger2.notify(StringCipher.decode(new byte[]{}, 228), StringCipher.decode(new byte[]{}, 48));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Always encode once at quality 90, then lower the quality in steps of 5 while the output exceeds 80 KB.
                while (bos.toByteArray().length > 5 * 16384 && quality > 5 || quality == 90) {
                    // Example: a first pass at 90 gives 200 KB, so the loop re-encodes at 85, 80
                    // and so on until the output is at most 81920 bytes. Because the loop needs
                    // quality above 5 before each pass, the lowest quality ever encoded is 10.
                    bos.reset();
                    bitmap.compress(format, quality, bos);
                    quality -= 5;
                }
            } else {
                Logger2.notify(StringCipher.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 29));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless and Android ignores the quality argument for it, so the size can
                // only shrink by reducing the pixel count below.
                bitmap.compress(format, quality, bos);
                if (bos.toByteArray().length > 5 * 16384) {
                    Logger2.notify(StringCipher.decode(new byte[]{}, 245), StringCipher.decode(new byte[]{}, 224) + formatSize(bos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);

                    // The cap is 65536 pixels (4 × 16384) and -1 disables the side limit. Example:
                    // 1000×800 is 800000 pixels, sqrt(800000/65536) ≈ 3.49 rounds up to 4, giving
                    // 250×200 = 50000 pixels.
                    options.inSampleSize = calculateInSampleSize(options, -1, 4 * 16384);

                    options.inJustDecodeBounds = false;
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    hiRes = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);
                    bos.reset();
                    // The smaller bitmap is re-encoded once; the new size is not checked against
                    // the limit again.
                    hiRes.compress(format, quality, bos);
                }
            }
            // Whatever bos holds at this point, the final JPEG pass or the PNG, is what gets
            // stored.
            saveBytes(context, cacheKey, bos.toByteArray());
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hiRes;
    }


    /**
     * Rounds the factor from computeSampleSize up to a power of two when it is at most 8, and
     * otherwise up to a multiple of 8. Examples: 3 becomes 4, 5 becomes 8, 9 becomes 16, 17
     * becomes 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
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
     * lowerBound is the smallest factor that keeps width × height within maxNumOfPixels;
     * upperBound is the largest factor that keeps both sides at least minSideLength. Passing -1
     * disables either limit. Example with a 2048×2048 image and a cap of 262144: 4194304/262144 =
     * 16, whose square root is 4, and with no side limit the result is 4.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));


        // When the pixel cap needs more reduction than the side limit allows, the pixel cap wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Chooses the unit by powers of 1024 and formats through the DecimalFormat pattern. Example:
     * 1536 is below 1048576, so it is shown as 1536/1024 = 1.5 followed by that range's suffix.
     * Zero gets its own fixed text.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 157));
        String fileSize;
        if (size == 0) {
            fileSize = StringCipher.decode(new byte[]{}, 182);
        } else if (size < 1024) {
            fileSize = df.format((double) size) + StringDecoder.decode(new byte[]{}, 245);
        } else if (size < 1048576) {
            fileSize = df.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 124);
        } else if (size < 1073741824) {
            fileSize = df.format((double) size / 1048576) + StringCipher.decode(new byte[]{}, 27);
        } else {
            fileSize = df.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 103);
        }
        return fileSize;
    }


    /**
     * Creates the directory when it is missing. When it exists but application holds no paths,
     * every file directly inside is deleted, since no in-memory entry points at them anymore.
     */
    public final void prepareDir(final File primaryDir) {
        if (!primaryDir.exists()) {
            primaryDir.mkdirs();
        } else if (application.size() == 0) {
            File[] files = primaryDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Acts only if the key is pending. On the main thread it gives each waiting listener its own
     * mutable RGB_565 copy, then clears the set and removes the key.
     */
    public final void notifyBitmap(final String cacheKey, final Bitmap bitmap) {
        if (loadAd.containsKey(cacheKey)) {

            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<AppointEventListener> bitmapCicks = loadAd.get(cacheKey);
                    if (bitmapCicks != null && bitmapCicks.size() > 0) {
                        for (final AppointEventListener bitmapClick : bitmapCicks) {
                            try {
                                // Each listener gets a separate copy, so recycling the source
                                // below does not invalidate what listeners hold.
                                Bitmap result = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    bitmapClick.onBitmap(cacheKey, result);
                                } else {
                                    bitmapClick.onError(cacheKey, StringDecoder.decode(new byte[]{}, 197));
                                }
                            } catch (Exception e) {
                                bitmapClick.onError(cacheKey, StringDecoder.decode(new byte[]{}, 232));
                            }
                        }
                        bitmapCicks.clear();
                        // The bitmap passed to notifyBitmap is recycled here, so callers must not
                        // use it after the posted task runs.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the key even when the set was empty lets a later fetchImage start a
                    // fresh download.
                    evict(cacheKey);
                }
            });
        }
    }


    /**
     * Uses find(), so the result is true when the pattern matches anywhere in str, not only the
     * whole string.
     */
    public boolean isUrl(String str) {
        Pattern pattern = Pattern.compile(StringCipher.decode(new byte[]{}, 62));
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Serves the key from disk, joins a pending download, or starts one. Outcomes reach listeners
     * through posted main-thread tasks, except the synchronous error in requestBitmap.
     */
    public void fetchImage(final Context context, final String cacheKey, final AppointEventListener bitmapClick) {

        if (hasCached(cacheKey)) {
            Logger2.notify(StringCipher.decode(new byte[]{}, 45), StringCipher.decode(new byte[]{}, 127) + cacheKey);
            requestBitmap(cacheKey, bitmapClick);
        } else if (loadAd.containsKey(cacheKey)) {
            Logger2.notify(StringCipher.decode(new byte[]{}, 92), StringCipher.decode(new byte[]{}, 95) + cacheKey);
            Set<AppointEventListener> bitmapCicks = loadAd.get(cacheKey);
            if (bitmapCicks == null) {
                bitmapCicks = new HashSet<>();
            }
            bitmapCicks.add(bitmapClick);
        } else {
            try {
                String link = cacheKey;
                // lastIndexOf returns -1 when the separator is absent, which makes index 0.
                // Otherwise index is one past the separator, so the tail starts right after it.
                int index = cacheKey.lastIndexOf(StringCipher.decode(new byte[]{}, 240)) + 1;

                if (index > 0) {
                    String domain = cacheKey.substring(index);
                    if (isUrl(domain)) {
                        // Only the tail after the last separator is URL-encoded, and only when
                        // isUrl matches it; the prefix is kept as given.
                        domain = URLEncoder.encode(domain, StringDecoder.decode(new byte[]{}, 83));
                    }
                    link = cacheKey.substring(0, index) + domain;
                }

                Request request = new Request.Builder().instance().url(link).build();
                Logger2.notify(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 168) + cacheKey);
                Logger2.notify(StringCipher.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 168) + link);


                // The pending set is registered before enqueue, so concurrent fetchImage calls for
                // this key join it and the callbacks find it.
                Set<AppointEventListener> bitmapCicks = new HashSet<>();
                bitmapCicks.add(bitmapClick);
                loadAd.put(cacheKey, bitmapCicks);

                bannerViews.instance(request).enqueue(new AdTracker() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches every waiting listener as onError with the
                        // exception message appended.
                        notifyError(cacheKey, StringDecoder.decode(new byte[]{}, 77) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory before any decoding.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only pass fills outWidth and outHeight, which
                            // calculateInSampleSize needs.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();

                            // This estimates how many 81920-byte units the body has beyond the
                            // first. Example: 300000 bytes gives 3 − 1 = 2, and any body under
                            // 81920 bytes gives −1.
                            int count = bytes.length / (5 * 16384) - 1;
                            // The cap is 262144 pixels (16 × 16384). Example: 1024×1024 is 1048576
                            // pixels, whose ratio is 4, so the factor is sqrt(4) = 2.
                            int sample = calculateInSampleSize(options, -1, 16 * 16384);
                            options.inSampleSize = sample;

                            if (sample > 1) {
                                // Sampling divides the pixel count by sample², so the estimate
                                // does too. Example: 600000 bytes at sample 2 gives 150000/81920 −
                                // 1 = 0.
                                count = bytes.length / (sample * sample) / (5 * 16384) - 1;
                            }
                            Logger2.notify(StringCipher.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 124) + Placeholder.formatSize(bytes.length));
                            if (count > 1) {
                                Logger2.notify(StringDecoder.decode(new byte[]{}, 145),
                                        StringCipher.decode(new byte[]{}, 132) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;
                            // With sample 1, count is negative exactly when the body is under
                            // 81920 bytes; any larger body, even one needing no sampling, goes
                            // through the re-encode branch.
                            if (sample < 2 && count < 0) {
                                // Small images are stored as downloaded.
                                Logger2.notify(StringCipher.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 163));
                                Placeholder.this.saveBytes(context, cacheKey, bytes);
                                Logger2.notify(StringCipher.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 183) + application.get(cacheKey));
                                File file = new File(application.get(cacheKey));
                                Logger2.notify(StringCipher.decode(new byte[]{}, 108),
                                        file.exists() + StringDecoder.decode(new byte[]{}, 184) + application.get(cacheKey) + StringCipher.decode(new byte[]{}, 107) + file.getTotalSpace());
                                Bitmap bmp = BitmapFactory.decodeFile(application.get(cacheKey));
                                if (bmp == null) {
                                    Logger2.notify(StringDecoder.decode(new byte[]{}, 59), StringCipher.decode(new byte[]{}, 33));
                                    decodeBytes(bytes);
                                }


                                ByteArrayInputStream isbm = new ByteArrayInputStream(bytes);
                                // Decodes at full size from the in-memory bytes, independent of
                                // the stored file.
                                final Bitmap bitmap = BitmapFactory.decodeStream(isbm);
                                isbm.close();
                                if (bitmap != null) {
                                    notifyBitmap(cacheKey, bitmap);
                                } else {
                                    // As a fallback Glide loads the key itself, and future.get()
                                    // blocks this callback's thread until Glide finishes. Any
                                    // failure leaves bitmapRaw null.
                                    Future<Bitmap> future = Glide.with(context).asBitmap().load(cacheKey).submit();
                                    Bitmap bitmapRaw = null;
                                    try {
                                        bitmapRaw = future.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (bitmapRaw != null) {
                                        notifyBitmap(cacheKey, bitmapRaw);
                                    } else {
                                        notifyError(cacheKey, StringDecoder.decode(new byte[]{}, 117));
                                    }
                                }
                            } else {
                                // Large images are decoded with the sample size and re-encoded before storing.
                                ByteArrayInputStream isbm = new ByteArrayInputStream(bytes);
                                // Decodes with the computed inSampleSize; for example, a factor of
                                // 2 halves each side.
                                Bitmap bitmap = BitmapFactory.decodeStream(isbm, null, options);
                                isbm.close();

                                if (bitmap != null) {
                                    Logger2.notify(StringCipher.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 99));
                                    // Stores a re-encoded copy; the returned bitmap is ignored and
                                    // listeners receive the decoded one.
                                    compressAndStore(context, 90, cacheKey, bitmap);
                                    if (bitmap != null) {
                                        // notifyBitmap copies this bitmap for each listener and
                                        // then recycles it.
                                        notifyBitmap(cacheKey, bitmap);
                                        return;
                                    }
                                }
                                notifyError(cacheKey, StringDecoder.decode(new byte[]{}, 117));
                            }
                            return;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any Throwable while handling the body, such as an OutOfMemoryError
                            // during decode, is reported with its message.
                            notifyError(cacheKey, StringCipher.decode(new byte[]{}, 39) + e.getMessage());
                        }

                    }
                });

            } catch (Throwable e) {
                // Failures while building or enqueuing the request are reported here, but
                // notifyError acts only if the pending set was already registered.
                notifyError(cacheKey, StringCipher.decode(new byte[]{}, 71) + e.getMessage());
            }
        }

    }

    /**
     * Full-resolution decode with a sample size of 1. The SoftReference is read right after
     * creation, so the result is the decoded bitmap, or null when the bytes do not form an image.
     */
    public static Bitmap decodeBytes(final byte[] buffer) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        SoftReference<Bitmap> softBitmap = new SoftReference<>(BitmapFactory.decodeStream(bais, null, options));
        Bitmap bitmap = softBitmap.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Like notifyBitmap, this delivers only to a pending key, on the main thread, and then clears
     * the set.
     */
    public final void notifyError(final String cacheKey, final String msg) {
        if (loadAd.containsKey(cacheKey)) {
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<AppointEventListener> bitmapCicks = loadAd.get(cacheKey);
                    if (bitmapCicks != null && bitmapCicks.size() > 0) {
                        for (final AppointEventListener bitmapClick : bitmapCicks) {
                            bitmapClick.onError(cacheKey, msg);
                        }
                        bitmapCicks.clear();
                    }
                    // Removing the key lets the next fetchImage for it start a new download.
                    evict(cacheKey);
                }
            });
        }
    }
}
