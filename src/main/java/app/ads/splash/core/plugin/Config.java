package app.ads.splash.core.plugin;

import app.cache.store.disk.provider.callback.ClassLookup;
import app.cache.store.disk.provider.callback.Digest;
import app.cache.store.disk.provider.callback.HttpClientBuilder;

/** The lifecycle hub's ad plugin slots; the host's AppHooks fill them, an empty slot is skipped. */
public class Config {
    public static ClassLookup bannerViews;
    public static ClassLookup interstitial;
    public static ClassLookup rewarded;
    public static Digest nativeAd;
    public static Digest adManager;
    public static ClassLookup openAd;
    public static ClassLookup videoAd;
    public static HttpClientBuilder httpClientBuilder;
}
