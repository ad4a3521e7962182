package app.pay.order.root;

import com.razerdp.annotations.modules.ServiceImpl;

import app.pay.common.module.lifecycle.api.ModuleService;

/**
 * {@link ModuleService} implementation without behaviour of its own;
 * it only exists to be registered through {@link ServiceImpl}.
 */
@ServiceImpl
public class PlaceholderHolder implements ModuleService {
}
