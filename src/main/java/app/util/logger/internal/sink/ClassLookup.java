/*
 * Writes log lines to the Android system log, deciding on each call whether to print, optionally
 * prefixing the caller's class, method and line, and adding a fixed prefix to the tag. A static
 * map of registered tags is shared by every instance and filled through addAdSlots, while
 * bannerViews acts as a switch that lets everything through.
 */
package app.util.logger.internal.sink;

import android.util.Log;

import app.support.text.internal.codec.StringCipher;
import app.support.text.internal.codec.StringCodec;

import java.util.HashMap;
import java.util.List;

/**
 * ClassLookup，默认的日志实现
 */
public class ClassLookup implements Placeholder {
    /**
     * Only the keys matter; every value put here is an empty string.
     */
    public static HashMap<String, String> adSlots = new HashMap<>();

    public boolean bannerViews = true;
    public String application = StringCodec.decode(new byte[]{}, 177); // 日志TAG前缀
    public String loadAd = StringCodec.decode(new byte[]{}, 39); // 用于 Log.isLoggable 的标签，开启时在消息前附加调用位置

    /**
     * A null or empty list changes nothing, and a repeated name just overwrites the same key.
     */
    public static void addAdSlots(List<String> adSlots) {
        if (adSlots != null && adSlots.size() > 0) {
            for (int i = 0; i < adSlots.size(); i++) {
                ClassLookup.adSlots.put(adSlots.get(i), "");
            }
        }
    }

    public void setBannerViews(boolean bannerViews) {
        this.bannerViews = bannerViews;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable args) {
        boolean loggable = Log.isLoggable(loadAd, priority);
        boolean isLoggable = Log.isLoggable(tag, priority);

        // The message is skipped only when every gate is closed: the tag is not registered,
        // bannerViews is false, and neither tag is loggable at this priority. With the default
        // bannerViews of true, nothing is skipped.
        if (adSlots != null && !adSlots.containsKey(tag) && !bannerViews && !loggable && !isLoggable) {
            return;
        }
        if (loggable) {
            // Index 5 counts from getStackTrace itself through this method and its callers, so
            // adding or removing a wrapper call between the real caller and here changes which
            // frame is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String fileName = caller.getClassName();
            String methodName = caller.getMethodName();
            int lineNumber = caller.getLineNumber();
            // If the separator is absent, lastIndexOf returns -1 and the full class name is kept.
            fileName = fileName.substring(fileName.lastIndexOf(StringCodec.decode(new byte[]{}, 98)) + 1);
            message = fileName + StringCipher.decode(new byte[]{}, 130) + methodName
                    + StringCodec.decode(new byte[]{}, 102) + lineNumber
                    + StringCipher.decode(new byte[]{}, 190) + message;
        }
        // The prefix is added only after the isLoggable checks, so those checks see the bare tag.
        tag = application + tag;
        switch (priority) {
            case Log.VERBOSE -> Log.v(tag, message, args);
            case Log.DEBUG -> Log.d(tag, message, args);
            case Log.INFO -> Log.i(tag, message, args);
            case Log.WARN -> Log.w(tag, message, args);
            case Log.ERROR -> Log.e(tag, message, args);
            // Priorities outside the five known levels are logged at info, and the throwable is
            // dropped.
            default -> Log.i(tag, message);
        }
    }
}
