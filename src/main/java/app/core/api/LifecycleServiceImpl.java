package app.core.api;

import app.core.service.provider.registry.api.PermissionRequester;

/** The PermissionRequester provider that com.welnofen.component.ComponentRegistry registers; its users ask nothing more of it. */
public class LifecycleServiceImpl implements PermissionRequester {
}
