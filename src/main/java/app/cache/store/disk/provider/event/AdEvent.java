package app.cache.store.disk.provider.event;

/** The AdEvent the provider callbacks pass on (a type only). */
public interface AdEvent {
}
