package app.cache.store.disk.provider.event;

/** The Callback the provider callbacks pass on (a type only). */
public interface Callback {
}
