package adkit.ads.core.config.screen;

/** How the screen stands, as the popup names it: the one ad.core.util.app.screen.ScreenConfig. */
public class ScreenConfig extends ad.core.util.app.screen.ScreenConfig {
}
