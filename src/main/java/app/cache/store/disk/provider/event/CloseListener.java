package app.cache.store.disk.provider.event;

/** Told when a plugin's work has finished. */
public interface CloseListener {
    void onFinish();
}
