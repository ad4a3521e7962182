/*
 * Pluggable sink that LogManager.log calls, when set, before its Android output.
 */
package app.overlay.inset.bar.log;

public interface LogWriter {
    /**
     * 打印日志
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
