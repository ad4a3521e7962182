package app.overlay.inset.bar.log;

import java.util.ArrayList;
import java.util.List;

/** The log settings that the device's config file turns on in debug mode: the tags that are always printed. */
public class AdManager2 {

    public final List<String> tags = new ArrayList<>();

    public List<String> getTags() {
        return tags;
    }

    public static class Builder {
        public boolean enabled;
        public AdManager2 adManager;

        public void init() {
            adManager = new AdManager2();
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Applies the settings to the app's log. */
        public void load() {
            LogManager.getInstance().setEnabled(enabled);
        }

        public AdManager2 getAdManager() {
            return adManager;
        }
    }
}
