package com.xiaomi.onetrack.api;

/** An event handed in through the API, with its SIM details, time, app id and channel. */
public interface ApiEvent {
    String getEventName();

    String getSimOperator();

    String getSimInfo();

    long getTimestamp();

    String getAppId();

    String getChannel();
}
