/*
 * Declares loading, destroying and toggling the visibility of an implementing object.
 */
package app.cache.store.disk.provider.callback;

public interface BannerAdView {
    void load();

    void destroy();

    void setVisible(boolean visibility);
}
