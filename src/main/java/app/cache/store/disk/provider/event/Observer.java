package app.cache.store.disk.provider.event;

/** The Observer the provider callbacks pass on (a type only). */
public interface Observer {
}
