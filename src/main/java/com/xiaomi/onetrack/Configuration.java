/*
 * Holds the app id and channel that events are tagged with. The ad-event app id is the same app
 * id, and the other settings are fixed: not international, APP mode and an empty plugin id.
 */
package com.xiaomi.onetrack;

/** The app's settings for the SDK: its app id and channel. */
public class Configuration {
    private final String appId;
    private final String channel;

    public Configuration(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isInternational() {
        return false;
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }

    public String getPluginId() {
        return "";
    }
}
