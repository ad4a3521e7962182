/*
 * Static registry that lazily builds and caches one instance per requested class.
 */
package app.core.share.common.base;

import java.util.HashMap;
import java.util.Map;

/** Keeps one instance of each subclass, made on first request. */
public class SingletonBase {
    /**
     * Keyed by the exact Class passed in, so a subclass and its parent each get their own
     * instance.
     */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                // Needs an accessible no-arg constructor. On failure nothing is cached, so the
                // next call tries again.
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
