/*
 * Starts file downloads as WorkManager jobs run by DownloadWorker and routes their EventBus
 * progress events to per-task listeners. A caller builds a ReportEvent and passes it to start,
 * which records the URL's flags, fills a missing version and hands off to enqueue. enqueue derives
 * the target file and a numeric id from the URL hash, then queues unique work tagged with that id.
 * tasksById and listeners are keyed by that id, while resumableByKey and autoStartByKey are keyed
 * by URL; removeTask maps a URL back to its id and clears every one of them.
 */
package app.cache.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.db.TaskDatabase;
import app.config.bootstrap.DimenUtil;
import app.config.bootstrap.Logger2;
import app.registry.cache.base.download.AdCallback;
import app.util.codec.ByteDecoder;
import app.util.codec.StringDecoder;

public class DownloadClient {

    /**
     * Created lazily by getInstance; once it exists, later calls ignore their context argument.
     */
    public static DownloadClient instance;

    public Context context;

    /**
     * Keyed by the id computed in enqueue; removeTask scans the values linearly to turn a URL back
     * into its id.
     */
    public HashMap<Long, ReportEvent> tasksById;

    /**
     * Filled by start; removeTask deletes the database row for a URL only when its entry here is
     * true.
     */
    public HashMap<String, Boolean> autoStartByKey;


    public HashMap<String, Boolean> resumableByKey;

    /**
     * The first caller's context is kept for the life of the instance and used for WorkManager,
     * the database and cache paths.
     */
    public static DownloadClient getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadClient(context);
        }
        return instance;
    }

    /**
     * Keyed by task id; onMessageEvent looks listeners up by the event's offset, which therefore
     * has to carry the task id.
     */
    public HashMap<Long, DownloadListener2> listeners;

    /**
     * Registering with EventBus here makes every posted AdCallback reach onMessageEvent on the
     * main thread.
     */
    public DownloadClient(Context context) {
        this.context = context;
        tasksById = new HashMap<>();
        resumableByKey = new HashMap<>();
        autoStartByKey = new HashMap<>();
        listeners = new HashMap<>();

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdCallback event) {
        if (event != null) {
            // Events whose offset matches no registered listener are dropped.
            DownloadListener2 listener = listeners.get(event.getOffset());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * 停止下载并删除任务
     *
     * @param url 下载地址
     */
    public void removeTask(String url) {
        try {
            // If no task has this URL, id stays 0, so the cancel and removals below act on tag and
            // key 0.
            long id = 0;
            if (tasksById != null) {
                for (long key : tasksById.keySet()) {
                    String taskUrl = ReportEvent.getUrl(tasksById.get(key));
                    if (!TextUtils.isEmpty(taskUrl) && url.equals(taskUrl)) {
                        id = key;
                        break;
                    }
                }
            }
            // Rows of tasks started without autoStart are left in the database.
            if (autoStartByKey != null && autoStartByKey.containsKey(url)) {
                if (autoStartByKey.get(url)) {
                    TaskDatabase.getInstance(context).deleteByUrl(url);
                }
            }
            // Cancels by tag before the maps are cleared; cancelWork also removes the listener.
            cancelWork(id);
            if (listeners != null && listeners.containsKey(id))
                listeners.remove(id);
            if (tasksById != null && tasksById.containsKey(id))
                tasksById.remove(id);

            if (resumableByKey != null && resumableByKey.containsKey(url))
                resumableByKey.remove(url);

            if (autoStartByKey != null && autoStartByKey.containsKey(url))
                autoStartByKey.remove(url);
        } catch (IllegalArgumentException e) {

        }
    }

    //取消下载任务
    public final void cancelWork(long id) {
        // The tag is the decimal id, matching the addTag call in enqueue.
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id))
            listeners.remove(id);
    }

    /**
     * 添加监听器
     *
     * @param id       任务ID
     * @param listener 监听器
     */
    public void addListener(long id, DownloadListener2 listener) {
        // Call this after start: if the same URL is started again, enqueue's cancelWork drops the
        // listener stored for that id.
        listeners.put(id, listener);
    }

    /**
     * 启动下载任务，任务为空则返回0
     *
     * @param event 下载参数
     * @return 任务ID
     */
    public long start(ReportEvent event) {
        // A null event enqueues nothing and returns 0.
        long id = 0;
        if (event != null) {
            String url = ReportEvent.getUrl(event);
            resumableByKey.put(url, ReportEvent.isResumable(event));
            autoStartByKey.put(url, ReportEvent.isAutoStart(event));
            // A null or empty version is replaced by the current time in milliseconds as a string.
            if (TextUtils.isEmpty(ReportEvent.getVersion(event))) {
                event.setVersion(String.valueOf(System.currentTimeMillis()));
            }
            id = enqueue(event);
        }
        return id;
    }

    /**
     * 触发任务，加入WorkManager队列
     */
    public final long enqueue(ReportEvent event) {
        String version = ReportEvent.getVersion(event);
        String directory = ReportEvent.getDir(event);//文件存储的文件夹
        String url = ReportEvent.getUrl(event);
        String fileName = "";
        // The file name is the part after the last separator only when the URL contains the
        // checked marker; otherwise it stays empty. If that separator is absent, lastIndexOf gives
        // -1 and substring(0) keeps the whole URL.
        if (url.indexOf(StringDecoder.decode(new byte[]{}, 99)) != -1) {
            fileName = url.substring(url.lastIndexOf(ByteDecoder.decode(new byte[]{}, 111)) + 1);
        }
        if (fileName.contains(ByteDecoder.decode(new byte[]{}, 155))) {
            // replaceAll treats its first argument as a regular expression and removes every
            // match.
            fileName = fileName.replaceAll(ByteDecoder.decode(new byte[]{}, 169), "");
        }
        String message = ByteDecoder.decode(new byte[]{}, 48) + fileName;
        Logger2.put(ByteDecoder.decode(new byte[]{}, 184), message);
        // An empty dir falls back to the cache directory from getBaseDir.
        File downloadFile = !TextUtils.isEmpty(directory) ? new File(directory, fileName) : new File(getBaseDir(context), fileName);
        if (!downloadFile.getParentFile().exists())
            downloadFile.getParentFile().mkdirs();
        // Masking with ~0L keeps all bits, and the int cast keeps only the low 32, so the id is
        // stable per URL but may be negative.
        long id = (int) (TaskDatabase.getInstance(context).hashKey(url.getBytes()) & ~0L);       //强制返回Int类型
        // Restarting a URL already tracked cancels its running work, so the KEEP policy below
        // cannot keep the old job.
        if (tasksById.containsKey(id)) { //发现已经开始下载，则先取消
            cancelWork(id);
        }
        tasksById.put(id, event);
        // These values reach DownloadWorker as its input data under keys made by the decoders.
        Data inputData = new Data.Builder()
                .putString(ByteDecoder.decode(new byte[]{}, 66), url)
                .putString(ByteDecoder.decode(new byte[]{}, 99), downloadFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 2), id)
                .putBoolean(ByteDecoder.decode(new byte[]{}, 192), ReportEvent.isAutoStart(event))
                .putInt(StringDecoder.decode(new byte[]{}, 196), ReportEvent.getPriority(event))
                .putInt(StringDecoder.decode(new byte[]{}, 1), ReportEvent.getMaxRetries(event))
                .putBoolean(StringDecoder.decode(new byte[]{}, 254), ReportEvent.isResumable(event))
                .putString(ByteDecoder.decode(new byte[]{}, 144), version)
                .putString(ByteDecoder.decode(new byte[]{}, 155), ReportEvent.getExtra(event))
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(id + "").setInputData(inputData).build();
        // With KEEP, unfinished work under the same name wins; that happens when the work exists
        // but this instance has no tasksById entry for it.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, request);

        String key = StringDecoder.decode(new byte[]{}, 152);
        DimenUtil.log(key, ByteDecoder.decode(new byte[]{}, 53), String.valueOf(id));
        return id;
    }

    public final String getBaseDir(@NonNull Context context) {
        File dir = context.getExternalCacheDir();
        // Prefers the external cache directory and uses internal cache when it is unavailable,
        // then appends a fixed subdirectory.
        StringBuilder storeDirPath = new StringBuilder(dir != null ? dir.getPath() : context.getCacheDir().getPath());
        storeDirPath = storeDirPath.append(StringDecoder.decode(new byte[]{}, 24));
        return storeDirPath.toString();
    }


    /**
     * Called on the main thread with each AdCallback whose offset equals the id it was added
     * under.
     */
    public interface DownloadListener2 {
        void onEvent(AdCallback event);
    }

    /**
     * Download parameters built with chained setters and read through static getters. Defaults are
     * an empty dir (use the base cache directory), priority 1, one retry, no auto start, not
     * resumable and empty extra.
     */
    public static class ReportEvent {
        public String url; // 下载路径
        public String dir = ""; // 存储路径

        public int priority = 1; //优先级

        public int maxRetries = 1; //错误重试次数

        public boolean autoStart; //自动启动

        public boolean resumable;

        /**
         * Stays null until start assigns a timestamp, unless the caller sets it.
         */
        public String version; // 版本

        public String extra = ""; //可用于传递任务参数

        public ReportEvent(String url) {
            this.url = url;
        }


        public static String getUrl(ReportEvent event) {
            return event.url;
        }

        public static String getDir(ReportEvent event) {
            return event.dir;
        }

        public static int getPriority(ReportEvent event) {
            return event.priority;
        }

        public static boolean isResumable(ReportEvent event) {
            return event.resumable;
        }

        public static String getVersion(ReportEvent event) {
            return event.version;
        }

        public static String getExtra(ReportEvent event) {
            return event.extra;
        }

        public static int getMaxRetries(ReportEvent event) {
            return event.maxRetries;
        }

        public static boolean isAutoStart(ReportEvent event) {
            return event.autoStart;
        }

        public ReportEvent setVersion(String version) {
            this.version = version;
            return this;
        }

        public ReportEvent setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public ReportEvent setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ReportEvent setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ReportEvent setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ReportEvent setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }
    }

}
