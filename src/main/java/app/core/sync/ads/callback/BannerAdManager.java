/*
 * Callback notified with one string identifier through onBannerLoaded.
 */
package app.core.sync.ads.callback;

public interface BannerAdManager {
	void onBannerLoaded(String adMobID);
}
