package app.sdk.common.core.provider.module;

/** The service interface com.jalrelia.ServiceRegistry registers AdManager2 for. */
public interface AdCardView {
}
