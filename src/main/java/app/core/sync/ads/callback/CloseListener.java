/*
 * Callback with no arguments, invoked through its onClose method.
 */
package app.core.sync.ads.callback;

public interface CloseListener {
	void onClose();
}
