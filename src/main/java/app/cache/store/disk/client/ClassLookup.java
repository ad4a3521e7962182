package app.cache.store.disk.client;

/** The HTTP client's settings: its connect, read and write timeouts in seconds. */
public class ClassLookup {
    public int connectTimeout = 15;
    public int readTimeout = 15;
    public int pingAddress = 15;
}
