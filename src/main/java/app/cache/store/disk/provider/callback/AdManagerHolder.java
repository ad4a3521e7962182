/*
 * Empty interface with no members, so it serves only as a type.
 */
package app.cache.store.disk.provider.callback;

public interface AdManagerHolder {
}
