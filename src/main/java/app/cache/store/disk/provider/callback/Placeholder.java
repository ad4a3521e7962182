/*
 * Contributes nothing beyond the members inherited from ClassLookup.
 */
package app.cache.store.disk.provider.callback;

public interface Placeholder extends ClassLookup{
}
