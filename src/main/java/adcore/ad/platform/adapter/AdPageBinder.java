package adcore.ad.platform.adapter;

/** The page an ad platform's adapter opens an ad on. */
public interface AdPageBinder {
}
