/*
 * Registers LifecycleServiceImpl at index 0 as the PermissionRequester provider. The map is filled
 * once, when the class loads, and is shared by every instance.
 */
package com.welnofen.component;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.api.LifecycleServiceImpl;
import app.core.service.provider.registry.ProviderRegistry;
import app.core.service.provider.registry.api.PermissionRequester;

/**
 * 组件注册表
 */
public final class ComponentRegistry implements ProviderRegistry {

    /**
     * Keys are interface classes, and each SparseArray holds implementations by index.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<Class, SparseArray<Object>>();

    static {
        // 为 PermissionRequester 登记实现
        SparseArray<Object> b = new SparseArray<Object>();
        b.put(0, new LifecycleServiceImpl());
        providers.put(PermissionRequester.class, b);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Returns the shared static map itself, so changes made by a caller are seen by all
        // instances.
        return providers;
    }
}
