/*
 * A callback that tells a listener a native ad view was closed.
 */
package app.ads.plugin.nativead.view;

public interface AdEvent {
    void onClose();
}
