package ad.plugin.core.agent;

import ad.plugin.loader.AdSource;

/** Starts an ad platform's SDK with an ad source. An ad platform's adapter supplies it. */
public abstract class BaseInitAgent {
    public boolean initialized;

    /** Told how the start went. */
    public interface InitListener {
    }

    public abstract void init(AdSource adSource, InitListener listener);
}
