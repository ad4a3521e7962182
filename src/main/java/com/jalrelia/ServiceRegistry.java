/*
 * Builds, once at class load, a static map keying AdCardView.class to a SparseArray holding one
 * AdManager2 at index 0, and serves it through getServices.
 */
package com.jalrelia;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.app.service.AdManager2;
import app.sdk.common.core.provider.module.AdCardView;
import app.sdk.common.core.provider.ServiceProvider;

public final class ServiceRegistry implements ServiceProvider {
    private final static HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        final SparseArray<Object> adservices = new SparseArray<>();
        adservices.put(0, new AdManager2());
        services.put(AdCardView.class, adservices);
    }
    @Override

    public HashMap<Class, SparseArray<Object>> getServices() {
        // Hands back the shared map itself, so caller edits persist.
        return services;
    }
}
