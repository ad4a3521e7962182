/*
 * Declares callbacks for cancel, open, load, error message, redirect URL, navigation pattern and
 * finish, plus a setter for a Callback from the event package.
 */
package app.cache.store.disk.provider.callback;

public interface CloseListener {
    void cancel();

    void onOpen();

    void onLoad();

    void onError(String msg);

    void onRedirect(String url);

    void onNavigate(String regEx);

    void setCallback(app.cache.store.disk.provider.event.Callback callback);

    void onFinish();
}
