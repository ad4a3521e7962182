/*
 * Callback whose single method receives one string named error.
 */
package app.core.sync.ads.callback;

public interface AdTracker {
	void onTracked(String error);
}
