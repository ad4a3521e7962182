package ad.plugin.loader;

/** The ad settings the app ships (res/values/ads.xml): the banner's width in dp and its largest width. */
public class AdSdkConfig {
    private final int adCount;
    private final int maxCount;

    public AdSdkConfig(int adCount, int maxCount) {
        this.adCount = adCount;
        this.maxCount = maxCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
