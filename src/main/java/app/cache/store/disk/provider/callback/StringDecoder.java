/*
 * Empty marker interface with no methods for implementers to provide.
 */
package app.cache.store.disk.provider.callback;

public interface StringDecoder {
}
