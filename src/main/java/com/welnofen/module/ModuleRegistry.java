/*
 * Registers ClassLookup at index 0 as the AdEvent provider. The map is filled once in the static
 * initializer and shared by all instances.
 */
package com.welnofen.module;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.loader.ClassLookup;
import app.core.service.provider.registry.ProviderRegistry;
import app.core.service.provider.registry.api.AdEvent;

/**
 * 模块注册表
 */
public final class ModuleRegistry implements ProviderRegistry {

    /**
     * Maps an interface class to its implementations, indexed in a SparseArray.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<Class, SparseArray<Object>>();

    static {
        // 为 AdEvent 登记实现
        SparseArray<Object> b = new SparseArray<Object>();
        b.put(0, new ClassLookup());
        providers.put(AdEvent.class, b);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Returns the static map itself rather than a copy, so caller changes are visible to all
        // instances.
        return providers;
    }
}
