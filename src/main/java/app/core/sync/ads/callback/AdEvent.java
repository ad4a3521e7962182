/*
 * Callback receiving an event type, group key, name and data.
 */
package app.core.sync.ads.callback;

import java.util.HashMap;

public interface AdEvent {
	void onEvent(int nativeAdEventType, String adGroupKey, String eventName, HashMap<String, Object> eventData);
}
