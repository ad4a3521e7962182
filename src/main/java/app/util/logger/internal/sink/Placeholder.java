/*
 * One-method contract for receiving a log call.
 */
package app.util.logger.internal.sink;

public interface Placeholder {
    void log(int priority, String tag, String message, Throwable args);
}
