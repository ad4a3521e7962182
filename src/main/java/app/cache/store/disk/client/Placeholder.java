package app.cache.store.disk.client;

public class Placeholder {

    /** Told the response of an asynchronous request, or its failure (code -1). */
    public interface Callback {
        void onResponse(AdEvent response);
    }
}
