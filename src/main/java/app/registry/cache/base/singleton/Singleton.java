/*
 * Keeps one instance per subclass in a shared static map: getInstance returns the stored object
 * for a class, or builds one through its no-argument constructor and stores it.
 */
package app.registry.cache.base.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    /**
     * Get cached singleton instance
     * @param clazz class of type passed
     * @param <E> generic type
     * @return object instance
     */
    public synchronized static<E extends Singleton> Singleton getInstance(Class<E> clazz) {
        // Because the method is static synchronized, lookup and insert run under the Singleton
        // class lock, so two threads cannot both create an instance.
        if(Registry.getInstances().containsKey(clazz)) {
            return (Singleton) Registry.getInstances().get(clazz);
        } else {
            Singleton instance = null;
            try {
                instance = clazz.newInstance();
                Registry.getInstances().put(clazz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // If construction threw, null is returned and nothing is stored, so the next call
            // tries again.
            return instance;
        }
    }

    /**
     * Runtime cache registry
     */
    public final static class Registry {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<Class<? extends Singleton>, Singleton>();
        public static Map getInstances() {
            return instances;
        }
    }
}
