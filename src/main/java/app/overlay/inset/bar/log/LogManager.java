/*
 * Process-wide entry point that sends each log call to an optional custom LogWriter and to its own
 * AndroidLogger. getInstance creates the singleton lazily with double-checked locking, and the
 * volatile field lets other threads see the finished instance. log passes the message unchanged to
 * writer, then cuts it into 3000-character pieces for AndroidLogger.
 */
package app.overlay.inset.bar.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public LogWriter writer;
    public AndroidLogger androidLogger = new AndroidLogger();

    public static LogManager getInstance(){
        if(instance == null){
            lock.lock();
            if(instance == null){
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String msg, Throwable tr) {
        if(this.writer != null){
            this.writer.println(priority,tag,msg,tr);
        }
        // A null or empty message reaches only the custom writer.
        if(androidLogger != null && !TextUtils.isEmpty(msg)) {
            //分割显示，进一步减小单条日志长度
            int lineSize = 3000;
            // Integer division counts full pieces and the last piece takes the remainder: 7500
            // characters become 3000 and 4500, and text under 3000 goes out whole.
            int length = msg.length() / lineSize;
            if (length >= 1) {
                for (int i = 0; i < length; i++) {
                    String line;
                    if (i == length - 1) {
                        line = msg.substring(i * lineSize);
                    } else {
                        line = msg.substring(i * lineSize, (i + 1) * lineSize);
                    }
                    androidLogger.println(priority, tag, line, tr);
                }
            } else {
                androidLogger.println(priority, tag, msg,tr);
            }
        }

    }

    public void setEnabled(boolean enabled){
        if(androidLogger != null){
            androidLogger.setEnabled(enabled);
        }
    }

    public void addTags(List<String> tags){
        AndroidLogger.addTags(tags);
    }

}
