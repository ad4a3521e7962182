package app.config.bootstrap;

import app.sdk.core.common.util.AdEvent;

/** Names a cache file after a URL: the MD5 of its text. */
public class Hasher {

    public static String hash(String text) {
        return AdEvent.encode(text.getBytes());
    }
}
