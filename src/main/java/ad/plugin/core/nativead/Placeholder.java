package ad.plugin.core.nativead;

/** A native ad an ad platform's adapter hands out. */
public class Placeholder {
}
