package adkit.ads.core.config.screen;

import app.config.json.model.cache.ActivityNameProvider;

/** The screen orientation the game's screens request. */
public class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return ActivityNameProvider.getInstance().getOrientation();
    }
}
