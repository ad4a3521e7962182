package adkit.ads.core.util.tools;

import app.config.bootstrap.PrefsStore;

/** Stored flags, kept in the app's settings store. */
public class JsonUtil {

    public static void put(String id, String key, boolean value) {
        PrefsStore.putBoolean(id, key, value);
    }
}
