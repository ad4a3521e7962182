/*
 * A mutable result holder whose seven values are all kept as Strings, including counts such as
 * requestCount and displayCount. Each value is filled independently through its setter, and only
 * bannerViews can be given through a constructor. toString joins every value with decoded labels
 * into one text.
 */
package app.fetch.model;

import app.common.base.util.text.StringDecoder;
import app.common.base.util.text.TextDecoder;

public class FetchResult {
    public String requestCount;
    public String loadAd;
    public String adSlots;
    public String displayCount;
    public String startPulseAnimation;
    public String bannerViews;
    public String application;

    /**
     * Leaves every field null until its setter is called.
     */
    public FetchResult() {

    }

    /**
     * Sets only bannerViews. The other six fields stay null.
     */
    public FetchResult(String bannerViews) {
        this.bannerViews = bannerViews;
    }

    @Override
    public String toString() {
        // Starts with bannerViews and follows every value with a quote before the next label.
        // Unset fields print as "null" and the text closes with "'}".
        return TextDecoder.decode(new byte[]{}, 102) +
                bannerViews + "'" +
                StringDecoder.decode(new byte[]{}, 131) + application + "'" +
                TextDecoder.decode(new byte[]{}, 234) + loadAd + "'" +
                TextDecoder.decode(new byte[]{}, 241) + adSlots + "'" +
                StringDecoder.decode(new byte[]{}, 137) + requestCount + "'" +
                TextDecoder.decode(new byte[]{}, 30) + startPulseAnimation + "'" +
                TextDecoder.decode(new byte[]{}, 127) + displayCount + "'}";
    }

    public void setAdSlots(String adSlots) {
        this.adSlots = adSlots;
    }

    public String getStartPulseAnimation() {
        return startPulseAnimation;
    }

    public String getDisplayCount() {
        return displayCount;
    }

    public String getAdSlots() {
        return adSlots;
    }


    public void setLoadAd(String loadAd) {
        this.loadAd = loadAd;
    }

    public void setDisplayCount(String displayCount) {
        this.displayCount = displayCount;
    }

    public void setBannerViews(String bannerViews) {
        this.bannerViews = bannerViews;
    }

    public String getBannerViews() {
        return bannerViews;
    }

    public String getRequestCount() {
        return requestCount;
    }

    public String getLoadAd() {
        return loadAd;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getApplication() {
        return application;
    }

    public void setStartPulseAnimation(String startPulseAnimation) {
        this.startPulseAnimation = startPulseAnimation;
    }

    public void setRequestCount(String requestCount) {
        this.requestCount = requestCount;
    }
}
