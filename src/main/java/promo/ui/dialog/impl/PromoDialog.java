package promo.ui.dialog.impl;

import app.core.service.provider.registry.api.BannerAdView;

/** The BannerAdView provider that com.welnofen.plugin.PluginRegistry registers; its users ask nothing more of it. */
public class PromoDialog implements BannerAdView {
}
