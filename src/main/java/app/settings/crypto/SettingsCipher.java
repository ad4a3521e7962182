package app.settings.crypto;

import android.content.Context;

import ad.lifecycle.AppContext;
import app.config.bootstrap.DeviceUtils;

/** The app's settings: the values the manifest gives its application as meta-data. */
public class SettingsCipher {
    private static final SettingsCipher instance = new SettingsCipher();

    public static SettingsCipher getInstance() {
        return instance;
    }

    public String getSetting(String key) {
        Context context = AppContext.getInstance().getContext();
        return DeviceUtils.getMetaData(context, key);
    }
}
