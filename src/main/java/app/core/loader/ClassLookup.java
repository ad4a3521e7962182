package app.core.loader;

import app.core.service.provider.registry.api.AdEvent;

/** The AdEvent provider that com.welnofen.module.ModuleRegistry registers; its users ask nothing more of it. */
public class ClassLookup implements AdEvent {
}
