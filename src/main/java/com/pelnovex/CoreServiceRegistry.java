/*
 * Builds one static service table when the class loads and exposes it through the ServiceProvider
 * interface, so each lookup reads the same registrations.
 */
package com.pelnovex;

import android.util.SparseArray;

import java.util.HashMap;

import app.config.sync.AppInitializer;
import app.config.router.service.provider.component.ReporterComponent;
import app.config.router.service.provider.ServiceProvider;

/*
 * Maps each component interface to its registered implementations, keyed by index.
 */
public final class CoreServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        // The instance is created once, during static initialization, and stored at index 0.
        array.put(0, new AppInitializer());
        serviceMap.put(ReporterComponent.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the static map itself, so every caller shares one mutable table.
        return serviceMap;
    }
}
