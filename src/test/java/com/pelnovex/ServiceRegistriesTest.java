/*
 * Builds six service registries and checks, for one interface each, that the first provider listed
 * is an instance of that interface. The check covers the getServiceMap, getServices and
 * getProviders forms of the lookup.
 */
package com.pelnovex;

import static org.junit.Assert.assertTrue;

import com.jalrelia.ServiceRegistry;
import com.pribezo.LookupServiceRegistry;
import com.welnofen.component.ComponentRegistry;
import com.welnofen.module.ModuleRegistry;
import com.welnofen.plugin.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.router.service.provider.component.ReporterComponent;
import app.core.service.provider.registry.api.AdEvent;
import app.core.service.provider.registry.api.BannerAdView;
import app.core.service.provider.registry.api.PermissionRequester;
import app.registry.cache.base.ReporterRegistry.lookup.LookupComponent;
import app.sdk.common.core.provider.module.AdCardView;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistriesTest {

    @Test
    public void registriesGiveTheirImplementations() {
        // get(0) fails if the type has no entry or an empty list, so each line also checks that at
        // least one provider is registered for that type.
        assertTrue(new CoreServiceRegistry().getServiceMap().get(ReporterComponent.class).get(0) instanceof ReporterComponent);
        assertTrue(new LookupServiceRegistry().getServiceMap().get(LookupComponent.class).get(0) instanceof LookupComponent);
        assertTrue(new ServiceRegistry().getServices().get(AdCardView.class).get(0) instanceof AdCardView);
        assertTrue(new ComponentRegistry().getProviders().get(PermissionRequester.class).get(0) instanceof PermissionRequester);
        assertTrue(new ModuleRegistry().getProviders().get(AdEvent.class).get(0) instanceof AdEvent);
        assertTrue(new PluginRegistry().getProviders().get(BannerAdView.class).get(0) instanceof BannerAdView);
    }
}
