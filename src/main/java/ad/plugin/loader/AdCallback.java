package ad.plugin.loader;

/** One ad request as an ad platform's adapter sees it, told when it fails. */
public interface AdCallback {
    String getAdType();

    String getAdName();

    String getAdId();

    void onAdFailed(String code, String message);
}
