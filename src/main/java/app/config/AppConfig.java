package app.config;

import ad.lifecycle.AppContext;
import app.cache.store.disk.provider.version.VersionChecker;

/** The app's settings the update dialogs show. */
public class AppConfig {

    private static final AppConfig CONFIG = new AppConfig();

    public static AppConfig config() {
        return CONFIG;
    }

    /** The installed version's name. */
    public String getVersion() {
        VersionChecker.getVersionCode(AppContext.getInstance().getContext());
        return VersionChecker.versionName;
    }
}
