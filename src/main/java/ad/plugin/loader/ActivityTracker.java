package ad.plugin.loader;

/** The page an ad platform's adapter opens an ad on. */
public interface ActivityTracker {
}
