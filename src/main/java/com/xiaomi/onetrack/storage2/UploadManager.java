/*
 * Uploads stored events in batches by priority. Each batch's JSON text is gzip-compressed,
 * AES-encrypted with a key from RemoteConfig, posted with HttpClient, and the response code is
 * checked. After a successful upload the batch's ids are deleted from EventStore and the next
 * batch is loaded. The single instance starts a HandlerThread when it is built and binds a
 * NetworkRetryHandler to that thread's looper. dispatch hands scheduling to that handler;
 * flushPending is the loop that does the uploads.
 */
package com.xiaomi.onetrack.storage2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.storage.CloudConfig;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import protection.strings.strings.decoder.decoder.StringDecoder;
import protection.strings.strings.decoder.decoder.StringDecryptor;

/**
 * 管理事件数据的压缩、加密和上传，上传在子线程中进行。
 * 大概流程：
 * 1. dispatch(type, false) 发送消息
 * 2. 从数据库加载事件，压缩和加密
 * 3. 上传事件到服务端
 * 4. 上传成功后删除数据库中已上传的事件，并继续加载剩余事件
 *
 */
public class UploadManager {

  private static final String TAG = null;

  public static final String RETRY_ACTION = null;

  public static final String UPLOAD_ACTION = null;

  public static final String STATUS_ACTION = null;

  private static final String PREF_NAME = null;

  private static final String KEY_ENCODING = null;

  /**
   * Assigned only by startWorker from the constructor, so it stays null only if building the
   * worker threw; dispatch checks for that case.
   */
  private NetworkRetryHandler handler;

  private UploadManager() {
          startWorker();
  }

  public static class SingletonHolder {
    // 网络请求的执行异步在子线程中
    private static final UploadManager INSTANCE = new UploadManager();

    private SingletonHolder() {}

    /**
     * The JVM initializes the holder class on first use, so the instance, and with it the worker
     * thread, is created lazily and exactly once.
     */
    public static UploadManager getInstance() {
      return INSTANCE;
    }
  }

  public static UploadManager getInstance() {
    return UploadManager.SingletonHolder.getInstance();
  }

  /**
   * 启动 OneTrack 子线程
   */
  private void startWorker() {
    // 将 Handler 与 HandlerThread 子线程绑定
    HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 218));
      // The thread must be started before getLooper is called; getLooper waits for the running
      // thread to create its looper.
      thread.start();
      handler = new NetworkRetryHandler(thread.getLooper());
  }


  /**
   * 上报间隔控制
   * @param priority 上报任务的优先级
   * @param rightNow 是否立即发送
   */
  public synchronized void dispatch(int priority, boolean rightNow) {
    // Scheduling happens on the handler's thread; if there is no handler, the request is only
    // logged and nothing is uploaded.
    if (handler != null) {
      handler.scheduleMessage(priority, rightNow);
    } else {
      Logger2.error(StringDecoder.decode(new byte[]{}, 174),
              StringDecryptor.decode(new byte[]{}, 191));
    }
  }

  /**
   * 处理 onetrack后台云端上报结果
   *
   * @param content 服务端返回
   * @return 是否上报成功
   */
  private boolean handleResponse(String content) {
    boolean success = false;
    try {
      JSONObject result = new JSONObject(content);
      int code = result.optInt(StringDecoder.decode(new byte[]{}, 54));
      // Only code 0 counts as success, and only then is the response passed to CloudConfig. Code
      // -3 requests a new RemoteConfig and still returns false. Any other code, or content that
      // fails to parse as JSON, also returns false.
      if (code == 0) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 7));
        CloudConfig.applyConfigAsync(result);
        success = true;
      } else if (code == -3) {
        Logger2.error(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decode(new byte[]{}, 105));
        RemoteConfig.getInstance().fetchConfig();
      } else {
        Logger2.error(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 103) + code);
      }
    } catch (Exception ex) {
      Logger2.error(StringDecryptor.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 77), ex);
    }
    return success;
  }

  /**
   * 继续上传尚未发送的数据，直到全部上传完成或上传失败。
   *
   * @param priority 上传的最高优先级
   * @return 处理结果
   */
  public boolean flushPending(int priority) {
    Logger2.debug(StringDecryptor.decode(new byte[]{}, 254), StringDecryptor.decode(new byte[]{}, 198));

    // 读取没有处理的事件
    while (true) {
      // A null batch means no events are left at or within this priority, so the flush counts as
      // complete.
      RecordBatch batch = EventStore.getInstance().queryEvents(priority);
      if (batch == null) {
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 155) + priority);
        // 全部上传完成
        return true;
      }

      ArrayList<Long> ids = batch.ids;
      boolean uploadResult = uploadBatch(batch.records);

      Logger2.debug(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 37) + uploadResult);
      // Failed events are not deleted, so they stay in the store and are sent again on a later
      // dispatch.
      if (!uploadResult) {
        // 上传失败，直接退出，等待下一次触发
        return false;
      }
      int deleted = EventStore.getInstance().deleteByIds(ids);
      // If nothing was deleted, the loop stops instead of querying again while the uploaded rows
      // are still stored.
      if (deleted == 0) {
        Logger2.error(StringDecryptor.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 70),
                new Throwable());
        return true;
      }
      // done marks the final batch; otherwise the loop queries again for rows the last query did
      // not return.
      if (batch.done) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decode(new byte[]{}, 71) + priority);
        return true;
      }
      // else: 数据库中可能还有更多数据
    }
  }

  /**
   * 加密批数据
   *
   * @param dataArray     批数据
   * @return 处理结果
   */
  private boolean uploadBatch(JSONArray dataArray) {

    String url, result;
    byte[] compressedData, data;
    boolean success = false;
    try {
      // Every step can throw, and each failure ends up as false. For example, if gzipCompress
      // returns null, encrypt also returns null, and the data.length call below throws into the
      // catch block.
      url = ConfigStore.getInstance().getUrl();
      String content = dataArray.toString();
      Logger2.debug(StringDecryptor.decode(new byte[]{}, 185), StringDecryptor.decode(new byte[]{}, 100) + content);
      // 使用gzip 压缩提交
      compressedData = gzipCompress(content);
      // 上报数据加密
      data = encrypt(compressedData);
      Logger2.debug(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 97) + content.length()
              + StringDecoder.decode(new byte[]{}, 18) + data.length);
      // 上传数据
      result = HttpClient.postBytes(url, data);
      Logger2.debug(StringDecryptor.decode(new byte[]{53, 69, 41, 70, 39, 67, 38, 84, 17, 127, 24, 113, 31, 122}, 96),
              StringDecoder.decode(new byte[]{}, 40) + result);
      // A null or empty body counts as failure without being parsed.
      if (!TextUtils.isEmpty(result)) {
        success = handleResponse(result);
      }
    } catch (Exception ex) {
      Logger2.error(StringDecryptor.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 227), ex);
    }
    return success;
  }

  /**
   * 使用 gzip 压缩指定字符串
   *
   * @param str 字符串
   * @return  结果
   */
  private static byte[] gzipCompress(String str) {
    ByteArrayOutputStream baos = null;
    GZIPOutputStream gzip = null;
    try {
      // The initial buffer capacity is the uncompressed byte length, which is usually enough for
      // the smaller gzip output.
      baos = new ByteArrayOutputStream(str.getBytes(StringDecoder.decode(new byte[]{}, 243)).length);
      gzip = new GZIPOutputStream(baos);
      gzip.write(str.getBytes(StringDecoder.decode(new byte[]{}, 127)));
      // finish writes the gzip trailer, so the bytes must be read only after it; without it the
      // stream would be truncated.
      gzip.finish();
      return baos.toByteArray();
    } catch (Exception ex) {
      Logger2.error(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 21) + ex.toString());
    } finally {
      // Both streams are closed on every path; after an exception the method falls through and
      // returns null.
      StreamUtils.close(baos);
      StreamUtils.close(gzip);
    }
    return null;
  }

  /**
   * 加密上报数据
   *
   * @param content 压缩的数据
   * @return 返回加密后的结果
   */
  private byte[] encrypt(byte[] content) {
    // A null here means compression failed; it is passed on as null so the caller's catch block
    // turns it into a failed upload.
    if (content == null) {
      Logger2.error(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 6));
      return null;
    }
    // The AES key comes from the first element of the RemoteConfig ids array; the same call covers
    // every batch.
    return AesUtils.encrypt(content,
            AesUtils.toBytes(RemoteConfig.getInstance().getIds()[0]));
  }

}
