package app.sdk.app.service;

import app.sdk.common.core.provider.module.AdCardView;

/** The AdCardView service that com.jalrelia.ServiceRegistry registers; its users ask nothing more of it. */
public class AdManager2 implements AdCardView {
}
