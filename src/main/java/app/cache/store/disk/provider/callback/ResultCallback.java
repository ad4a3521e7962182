/*
 * Callback that receives a status string and an integer result.
 */
package app.cache.store.disk.provider.callback;

public interface ResultCallback {
    void onResult(String status, int result);
}
