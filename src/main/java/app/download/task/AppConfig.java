/*
 * Keeps one shared AppConfig, created on first use, and passes events and remote settings to the
 * callback held in ReporterRegistry. When no callback is registered, events are only logged as
 * errors and remote settings are ignored. The limit field is passed to the callback with each sent
 * event.
 */
package app.download.task;

import android.content.Context;

import app.common.text.codec.strings.ByteDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.download.core.util.log.Logger2;
import app.download.core.util.report.ReporterRegistry;
import app.download.core.util.report.response.HttpResponse;

public class AppConfig {
    public String hostUrl = null;
    /**
     * Passed to the callback's register call after every sent event; defaults to 100.
     */
    public int limit = 100;
    public static AppConfig instance;

    public AppConfig() {
        ByteDecoder.decode(new byte[]{}, 63);
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object unless the
     * public instance field has been reassigned.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setListener(AppConfigListener listener) {
    }

    /**
     * 通过上报回调发送事件，回调未设置时记录错误
     */
    public void sendEvent(Context context, String eventId) {
        // The callback is read from the static field on each call, so events sent before a
        // callback is registered are only logged and are not kept for later.
        if (ReporterRegistry.callback != null) {
            ReporterRegistry.callback.sendEvent(context, eventId);
            // After the event is sent, registers with the current limit and an empty response
            // handler.
            ReporterRegistry.callback.register(limit, new HttpResponse() {
            });
        } else {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 158), ByteDecoder.decode(new byte[]{}, 68));
        }
    }


    public interface AppConfigListener {
    }

    public String getHostUrl() {
        return hostUrl;
    }

    /**
     * Unlike sendEvent, this logs nothing when no callback is registered.
     */
    public void setRemoteConfig(boolean enableDeeplink, String domain) {
        if (ReporterRegistry.callback != null) {
            ReporterRegistry.callback.setRemoteConfig(enableDeeplink, domain);
        }
    }

}
