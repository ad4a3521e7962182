/*
 * Routes ad lifecycle events: open, load and dismiss go to the AdDispatcher singleton, while close
 * and click go to the AdCallback itself.
 */
package ad.feed.mimo;

import ad.core.model.feed.AdCallback;
import ad.core.model.feed.AdLoadListener;
import ad.core.model.feed.AdTracker;

public class CloseListener {

    public void handleClose(AdCallback callback) {
        callback.notifyClosed();
    }

    public void onOpen(AdCallback callback) {
        AdDispatcher.getInstance().open(callback);
    }

    public void onLoad(AdCallback callback, final AdLoadListener listener) {
        AdDispatcher.getInstance().load(callback, listener);
    }

    /**
     * Only this handler checks callback for null; a click is also tracked under the callback's log
     * prefix.
     */
    public void onClick(AdCallback callback) {
        if (callback != null) {
            callback.notifyClickedSuccess();
            AdTracker.getInstance().track(callback.getLogPrefix());
        }
    }

    public void onDismiss(AdCallback callback) {
        AdDispatcher.getInstance().dismiss(callback);
    }

    /**
     * Ignores its arguments and returns true.
     */
    public boolean hasContent(String... pages) {
        return true;
    }
}
