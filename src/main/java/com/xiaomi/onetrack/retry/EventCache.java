/*
 * Keeps an append-only event cache on disk, one file per day under the app's files directory, and
 * coordinates replaying it. postEvent or saveEvent append each event to today's file as one
 * encrypted, encoded JSON line. uploadCache schedules a CacheFlushTask, which reads today's lines
 * back through readCachedEvents, sends them and then calls deleteOldCache. Two volatile flags,
 * uploading and cacheAvailable, let uploadCache skip scheduling while a flush is pending or when
 * the cache is known to be empty. The file methods are static synchronized, so reads, appends and
 * deletions never overlap.
 */
package com.xiaomi.onetrack.retry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventSender;
import com.xiaomi.onetrack.config2.KeyUtil;
import com.xiaomi.onetrack.param.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.TaskExecutor;
import stringprotect.runtime.core.decoder.impl.StringPool;
import stringprotect.runtime.core.decoder.impl.StringStore;

public class EventCache {

    private static final String CACHE_DIR_NAME = StringStore.decode(new byte[]{}, 40);

    private static final String CACHE_FILE_NAME = StringPool.decode(new byte[]{}, 134);
    public static final String FLAG_FILE_NAME = StringPool.decode(new byte[]{}, 171);
    public static final String FLAG_FILE_NAME_ALT = StringPool.decode(new byte[]{}, 156);
    private static boolean enabled = false;
    /**
     * Set true by a successful append or a non-empty read; set false when deleteOldCache finds no
     * cache directory or leaves it empty.
     */
    private static volatile boolean cacheAvailable = true;
    /**
     * Set by uploadCache before it queues a flush and cleared by CacheFlushTask when the flush
     * ends.
     */
    private static volatile boolean uploading = false;
    private static String FILE_NAME_FORMAT = StringStore.decode(new byte[]{}, 52);
    /**
     * Shared and not thread-safe, but it is only used inside the class-locked methods below. Its
     * output fills FILE_NAME_FORMAT to name the day's file.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringStore.decode(new byte[]{}, 13));
    public static final long STATE_IDLE = 0L;
    public static final long STATE_ACTIVE = 1L;
    public static final long STATE_DONE = 2L;

    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator
                + StringPool.decode(new byte[]{}, 98);
    }

    public static boolean setUploading(boolean z) {
        uploading = z;
        return z;
    }

    /**
     * With true, creates the first marker file and removes the second; with false, does the
     * reverse, so the two files act as a two-state switch.
     */
    public static void setCacheFlag(boolean z) {
        File file = new File(AppContext.getContext().getFilesDir(), StringStore.decode(new byte[]{}, 209));
        File file2 = new File(AppContext.getContext().getFilesDir(), StringPool.decode(new byte[]{}, 125));
        try {
            if (z) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger2.logError(StringStore.decode(new byte[]{}, 106),
                    StringStore.decode(new byte[]{}, 91) + z + StringPool.decode(new byte[]{}, 29), e);
        }
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static boolean hasNoCacheFile() {
        return !new File(AppContext.getContext().getFilesDir(), StringStore.decode(new byte[]{}, 106)).exists();
    }

    public static boolean canUpload() {
        return !uploading && cacheAvailable;
    }

    /**
     * The flag is set on the caller's thread under the class lock before the task is queued. A
     * second call that arrives before the flush runs therefore returns early. A null sender
     * schedules nothing.
     */
    public static synchronized void uploadCache(EventSender sender) {
        if (!canUpload()) {
            return;
        }
        if (sender != null && hasNoCacheFile()) {
            setUploading(true);
            TaskExecutor.execute(new CacheFlushTask(sender));
        }
    }

    /**
     * Writes on a worker thread through CacheEventTask, while saveEvent writes on the calling
     * thread.
     */
    public static void postEvent(String str, String str2) {
        TaskExecutor.execute(new CacheEventTask(str, str2));
    }

    public static void saveEvent(String str, String str2) {
        appendEvent(str, str2);
    }

    private static synchronized void appendEvent(String str, String str2) {
        // The file name comes from the current date, so events written on different days go to
        // separate files.
        String format = String.format(FILE_NAME_FORMAT, new Object[]{dateFormat.format(new Date())});
        File file = new File(getCacheDir(), format);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Creates any missing parent directories before creating the file.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringPool.decode(new byte[]{}, 164), str);
            jSONObject.put(StringStore.decode(new byte[]{}, 59), str2);
            byte[] encrypt = EventDatabase.encrypt(jSONObject.toString());
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // Each event becomes one text line ending in a newline, which readCachedEvents relies
            // on to split the entries.
            bufferedWriter.write(KeyUtil.encode(encrypt));
            bufferedWriter.newLine();
            cacheAvailable = true;
        } catch (Exception e) {
            // Failures are logged and swallowed, so the event is lost.
            Logger2.logError(StringPool.decode(new byte[]{}, 121), StringPool.decode(new byte[]{}, 204) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(bufferedWriter);
            StreamUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Reads only today's file. It returns null when that file is missing. If a line fails to
     * decrypt or parse, reading stops there and the entries before it are kept.
     */
    public static synchronized List<JSONObject> readCachedEvents() {
        String format = String.format(FILE_NAME_FORMAT, new Object[]{dateFormat.format(new Date())});
        File file = new File(getCacheDir(), format);
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String decrypted = EventDatabase.decrypt(KeyUtil.decode(line));
                list.add(new JSONObject(decrypted));
            }
        } catch (Exception e) {
            Logger2.logError(StringPool.decode(new byte[]{}, 202), StringStore.decode(new byte[]{}, 82) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(fileReader);
        }
        // keep only the newest 100 events
        if (list.size() > 100) {
            // Keeps the tail of the list, e.g. with 150 lines only indices 50 to 149 remain. This
            // is a view over the original list.
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            cacheAvailable = true;
        }
        return list;
    }

    /**
     * With z true, deletes every regular file in the cache directory; with false, keeps today's
     * file (names compared ignoring case). Subdirectories are left alone.
     */
    public static synchronized void deleteOldCache(boolean z) {
        try {
            File file = new File(getCacheDir());
            if (!file.exists() || !file.isDirectory()) {
                cacheAvailable = false;
            } else {
                String format = String.format(FILE_NAME_FORMAT, new Object[]{dateFormat.format(new Date())});
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isFile() && (z || !listFiles[i].getName().equalsIgnoreCase(format))) {
                        listFiles[i].delete();
                    }
                }
                // Lists the directory again after deleting. If a file could not be deleted or a
                // subdirectory remains, cacheAvailable keeps its value.
                if (file.listFiles().length == 0) {
                    cacheAvailable = false;
                }
            }
        } catch (Exception e) {
            Logger2.logError(StringPool.decode(new byte[]{}, 195), StringPool.decode(new byte[]{}, 100) + e.toString());
            e.printStackTrace();
        }
    }
}
