package sdk.core.base.internal.host;

import android.content.Context;

import app.cache.download.DownloadClient;

/** The web page's way to the app's download client. */
public class BannerHost {
    private final DownloadClient client;

    private BannerHost(DownloadClient client) {
        this.client = client;
    }

    public static BannerHost getBannerHost(Context context) {
        return new BannerHost(DownloadClient.getInstance(context.getApplicationContext()));
    }

    /** Starts the download; returns its task id. */
    public long backupHost(AdEvent event) {
        return client.start(event);
    }

    /** A download: its url, its title (kept with the task) and a stamp that tells it apart. */
    public static class AdEvent extends DownloadClient.ReportEvent {

        public AdEvent(String url) {
            super(url);
        }

        public void setTitle(String title) {
            setExtra(title);
        }

        public void setMessage(String message) {
            setVersion(message);
        }
    }
}
