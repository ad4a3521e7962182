/*
 * Single-method callback that receives one string of data.
 */
package app.core.sync.ads.callback;

public interface AdCallback {
	void onCallback(String data);
}
