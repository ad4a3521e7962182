/*
 * Acts as the process-wide entry point for logging: one lazily created instance passes each
 * message to an optional delegate and then to its ClassLookup, splitting long messages into
 * chunks. The settings methods pass straight through to ClassLookup.
 */
package app.util.logger.internal.sink;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class StringDecoder {
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile StringDecoder instance = null;
    public Placeholder delegate;
    public ClassLookup logger = new ClassLookup();

    /**
     * The outer null check avoids locking once the instance exists; the inner one, under the lock,
     * stops two racing threads from each creating an instance.
     */
    public static StringDecoder getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new StringDecoder();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String message, Throwable args) {
        // The delegate gets every call, unsplit and before the empty-message check, so it also
        // sees null or empty messages.
        if (delegate != null) {
            delegate.log(priority, tag, message, args);
        }
        if (logger == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // 按 3000 字符分段输出，最后一段包含剩余全部内容
        int size = message.length() / 3000;
        // Example: 7500 characters gives size 2, so the chunks are characters 0 to 3000 and then
        // the remaining 4500. Anything under 3000 characters is sent whole by the else branch.
        if (size >= 1) {
            for (int i = 0; i < size; i++) {
                String substring;
                if (i == size - 1) {
                    substring = message.substring(3000 * i);
                } else {
                    substring = message.substring(3000 * i, 3000 * (i + 1));
                }
                logger.log(priority, tag, substring, args);
            }
        } else {
            logger.log(priority, tag, message, args);
        }
    }

    public void setBannerViews(boolean bannerViews) {
        if (logger != null) {
            logger.setBannerViews(bannerViews);
        }
    }

    public void addAdSlots(List<String> adSlots) {
        ClassLookup.addAdSlots(adSlots);
    }
}
