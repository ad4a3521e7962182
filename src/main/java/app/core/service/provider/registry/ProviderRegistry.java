package app.core.service.provider.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of the service router: each provider interface with its implementations by index. */
public interface ProviderRegistry {
    HashMap<Class, SparseArray<Object>> getProviders();
}
