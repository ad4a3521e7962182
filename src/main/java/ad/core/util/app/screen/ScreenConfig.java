/*
 * A shared singleton whose getOrientation asks ActivityNameProvider's shared instance on every
 * call and returns its value unchanged, caching nothing.
 */
package ad.core.util.app.screen;

import app.config.json.model.cache.ActivityNameProvider;

/** How the screen stands: landscape (0) or portrait (1). */
public class ScreenConfig {
    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return ActivityNameProvider.getInstance().getOrientation();
    }
}
