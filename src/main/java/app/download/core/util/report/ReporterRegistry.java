package app.download.core.util.report;

import android.content.Context;

import app.download.core.util.report.response.HttpResponse;

/** Holds the reporter that the host hands in; AppConfig sends its events through it. */
public class ReporterRegistry {

    public static Reporter callback;

    public interface Reporter {
        void sendEvent(Context context, String eventId);

        void register(int limit, HttpResponse response);

        void setRemoteConfig(boolean enableDeeplink, String domain);
    }
}
