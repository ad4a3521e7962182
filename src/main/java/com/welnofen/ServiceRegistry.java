/*
 * Supplies a fixed service table to ServiceProvider readers: the static block, run once at class
 * load, maps AdManager.class to a SparseArray holding one LifecycleDelegate at key 0.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.pay.order.LifecycleDelegate;
import core.sdk.base.util.common.ads.AdManager;
import core.sdk.base.util.common.ServiceProvider;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> ads = new SparseArray<>();
        ads.put(0, new LifecycleDelegate());
        services.put(AdManager.class, ads);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so every instance hands out the same table.
        return services;
    }
}
