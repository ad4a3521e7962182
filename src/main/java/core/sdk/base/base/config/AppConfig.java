package core.sdk.base.base.config;

import app.core.config.ConfigProvider;

/** The channel's settings from the manifest: the Activity it logs in on, besides the launcher. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return ConfigProvider.getInstance().getString("channel_login_activity");
    }
}
