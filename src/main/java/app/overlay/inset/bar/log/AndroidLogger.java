/*
 * Writes log lines to android.util.Log and decides on each call whether to print, optionally
 * prefixing the caller's class, method and line. println replaces an over-long tag on older APIs
 * and checks the static tag filter, the enabled flag and Log.isLoggable. It then adds tagPrefix to
 * the tag and dispatches on priority. The filter map is static and shared by all instances, while
 * the enabled flag and both tag strings belong to each instance.
 */
package app.overlay.inset.bar.log;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import sdk.shared.internal.encoding.decoder.StringDecoder;
import sdk.shared.internal.encoding.decoder.ByteDecoder;

public class AndroidLogger implements LogWriter {
    /**
     * Only the keys matter: a tag present here skips the enabled/isLoggable gate in println.
     */
    public static HashMap<String,String> tagFilter = new HashMap<>();
    public boolean enabled = true;
    public String tagPrefix = ByteDecoder.decode(new byte[]{}, 0x93);
    public String defaultTag = StringDecoder.decode(new byte[]{}, 0xd6);

    public static void addTags(List<String> tags){
        if(tags != null && tags.size() > 0){
            for (int i = 0; i < tags.size(); i++) {
                // The empty value means the map serves as a set of tags.
                tagFilter.put(tags.get(i),"");
            }
        }
    }

    public void setEnabled(boolean enable){
        this.enabled = enable;
    }
    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // Up to API 25, Log.isLoggable throws IllegalArgumentException for tags longer than 23
        // characters, so such tags are swapped for a decoded fallback before the checks below.
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            tag = StringDecoder.decode(new byte[]{}, 0xd2);
        }
        boolean hasCallStack = Log.isLoggable(defaultTag, priority);
        boolean tagOpen = Log.isLoggable(tag, priority);

        //1.判断过滤表
        if(tagFilter != null && !tagFilter.containsKey(tag)){
            // The call is dropped only when its tag is unfiltered, logging is disabled, and
            // neither tag is loggable at this priority; any one of these lets it through.
            if(!enabled && !hasCallStack && !tagOpen){
                return;
            }
        }
        //2.打印调用位置
        if(hasCallStack){
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            // The fixed index assumes a set number of frames between getStackTrace and the
            // reported caller, so adding or removing a wrapper in the call chain shifts which
            // frame is shown.
            StackTraceElement caller = traces[5];
            String fullClassName = caller.getClassName();
            String method = caller.getMethodName();
            int line = caller.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1 and the +1 starts at 0, which keeps
            // the whole class name.
            String shortClassName = fullClassName.substring(fullClassName.lastIndexOf(
                    StringDecoder.decode(new byte[]{}, 0xb0)) + 1);
            msg = shortClassName +
                  ByteDecoder.decode(new byte[]{}, 0x1f) +
                  method +
                  ByteDecoder.decode(new byte[]{}, 0x99) +
                  line +
                  ByteDecoder.decode(new byte[]{}, 0x95) +
                  msg;
        }

        // The prefix is added after the filter and isLoggable checks, so those checks see the bare
        // tag.
        tag = tagPrefix + tag;
        switch (priority) {
            case 2:
                Log.v(tag, msg,tr);
                break;
            case 3:
                Log.d(tag, msg,tr);
                break;
            case 4:
                Log.i(tag, msg,tr);
                break;
            case 5:
                Log.w(tag, msg,tr);
                break;
            case 6:
                Log.e(tag, msg,tr);
                break;
            // A priority outside 2–6 (Log.VERBOSE to Log.ERROR) logs at info and drops the
            // throwable.
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
