/*
 * Declares an object with an int state that is started, stopped and released, loads by key and
 * takes an observer.
 */
package app.cache.store.disk.provider.callback;

public interface Request {
    int getState();

    void setObserver(app.cache.store.disk.provider.event.Observer observer);

    void start();

    void load(String key);

    void stop();

    void release();
}
