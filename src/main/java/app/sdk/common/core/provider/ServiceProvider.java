package app.sdk.common.core.provider;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of the service router: each service interface with its implementations by index. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
