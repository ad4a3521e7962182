/*
 * Extends ClassLookup with a setter for the CloseListener type from the event package.
 */
package app.cache.store.disk.provider.callback;

public interface HttpClientBuilder extends ClassLookup{


    void setCloseListener(app.cache.store.disk.provider.event.CloseListener obj);
}
