/*
 * Callback with no arguments, invoked through onReady with no data.
 */
package app.core.sync.ads.callback;

public interface ReadyListener {
	void onReady();
}
