package app.ads.splash.core.plugin.listener;

/** Told when a plugin's work has finished, as the plugin slots take it. */
public interface CloseListener extends app.cache.store.disk.provider.event.CloseListener {
}
