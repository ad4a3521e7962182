/*
 * Declares callbacks for a typed event with its event object, for opening a URL in a Context, and
 * for a success flag with a source string.
 */
package app.cache.store.disk.provider.callback;

import android.content.Context;

public interface AdCallback {
    void onAdEvent(int eventType,  final app.cache.store.disk.provider.event.AdEvent event);
    void open(Context context, String url);
    void onResult(boolean success, String from);
}
