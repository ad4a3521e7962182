/*
 * Declares a store that is loaded, saved, cleared and sized, removes entries by name and accepts
 * observers.
 */
package app.cache.store.disk.provider.callback;

public interface PreferenceStore {
    void load();

    void remove(String name);

    int size();

    void clear();

    void addObserver(app.cache.store.disk.provider.event.Observer observer);

    void save();
}
