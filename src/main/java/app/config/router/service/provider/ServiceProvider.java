package app.config.router.service.provider;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of the service router: each component interface with its implementations by index. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
