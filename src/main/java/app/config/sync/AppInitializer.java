package app.config.sync;

import app.config.router.service.provider.component.ReporterComponent;

/** The ReporterComponent that com.pelnovex.CoreServiceRegistry registers; its users ask nothing more of it. */
public class AppInitializer implements ReporterComponent {
}
