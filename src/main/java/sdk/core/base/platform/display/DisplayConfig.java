/*
 * One shared instance that reads the orientation from ActivityNameProvider on every call, keeping
 * no value itself.
 */
package sdk.core.base.platform.display;

import app.config.json.model.cache.ActivityNameProvider;

/** How the screen stands: landscape (0) or portrait (1). */
public class DisplayConfig {
    private static final DisplayConfig INSTANCE = new DisplayConfig();

    public static DisplayConfig getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return ActivityNameProvider.getInstance().getOrientation();
    }
}
