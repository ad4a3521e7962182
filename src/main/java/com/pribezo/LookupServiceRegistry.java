/*
 * Serves a table, filled once by a static initializer, that registers a StartupServiceImpl under
 * LookupComponent and returns it from getServiceMap.
 */
package com.pribezo;

import android.util.SparseArray;

import java.util.HashMap;

import app.startup2.StartupServiceImpl;
import app.registry.cache.base.ReporterRegistry.lookup.LookupComponent;
import app.config.router.service.provider.ServiceProvider;

/*
 * Maps each component interface to its registered implementations, keyed by index.
 */
public final class LookupServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        // Index 0 is the only slot filled, so lookups at other indexes find nothing.
        array.put(0, new StartupServiceImpl());
        serviceMap.put(LookupComponent.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Hands out the shared field directly, so changes made by callers reach everyone.
        return serviceMap;
    }
}
