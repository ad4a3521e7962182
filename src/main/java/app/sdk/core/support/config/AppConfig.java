package app.sdk.core.support.config;

import java.util.HashMap;

/** Where the app keeps events to hand on later, once a store is set. */
public class AppConfig {

    public interface CacheStore {
        void store(String name, HashMap<String, Object> data);
    }

    public static CacheStore cacheStore;
}
