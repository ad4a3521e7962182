package app.config.router.service.provider.component;

/** The component interface com.pelnovex.CoreServiceRegistry registers AppInitializer for. */
public interface ReporterComponent {
}
