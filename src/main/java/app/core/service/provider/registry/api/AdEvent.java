package app.core.service.provider.registry.api;

/** A provider interface that a com.welnofen registry registers an implementation for. */
public interface AdEvent {
}
