package app.pay.common.module.lifecycle.api;

/** A service of the pay module, listed by its @ServiceImpl annotation. */
public interface ModuleService {
}
