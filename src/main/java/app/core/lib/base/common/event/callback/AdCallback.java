/*
 * Declares a single-method callback that receives an event by its name.
 */
package app.core.lib.base.common.event.callback;

public interface AdCallback {
    void onEvent(String eventName);
}
