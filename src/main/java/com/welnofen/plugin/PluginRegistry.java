/*
 * Registers a PromoDialog instance at index 0 as the BannerAdView provider. The map is built once
 * at class load and shared by all instances.
 */
package com.welnofen.plugin;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.service.provider.registry.ProviderRegistry;
import app.core.service.provider.registry.api.BannerAdView;
import promo.ui.dialog.impl.PromoDialog;

/**
 * 插件注册表
 */
public final class PluginRegistry implements ProviderRegistry{

    /**
     * Maps an interface class to a SparseArray of implementation instances indexed from 0.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<Class, SparseArray<Object>>();

    static {
        // 为 BannerAdView 登记实现
        SparseArray<Object> b = new SparseArray<Object>();
        b.put(0, new PromoDialog());
        providers.put(BannerAdView.class, b);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Gives out the shared map directly, so a caller's edits affect all instances.
        return providers;
    }
}
