package ad.plugin.loader;

/** The ad source an ad platform's SDK starts with. */
public interface AdSource {
}
