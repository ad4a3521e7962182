/*
 * Lazily created singleton that hands log and message requests to the ad loader held in
 * AdRegistry.loadAd. When that loader is null, sendLog does nothing and showMessage logs an error.
 */
package app.sdk.bridge;

import android.content.Context;

import app.sdk.widget.common.ad.AdRegistry;
import app.sdk.widget.common.ad.callback.AdCallback;
import app.sdk.widget.common.log.Logger2;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.TextDecoder;

public class DeeplinkManager {

    public interface Listener {
    }

    public static DeeplinkManager instance;

    /**
     * Delay passed to the loader's listener call in showMessage, 100 unless changed.
     */
    public int retryDelay = 100;

    public String message = null;

    public DeeplinkManager() {
        StringDecoder.decode(new byte[]{}, 38);
    }

    public static DeeplinkManager getInstance() {
        if (instance == null) {
            instance = new DeeplinkManager();
        }
        return instance;
    }

    public void sendLog(boolean z, String log) {
        if (AdRegistry.loadAd != null) {
            AdRegistry.loadAd.sendLog(z, log);
        }
    }

    public void showMessage(Context context, String msg) {
        if (AdRegistry.loadAd != null) {
            AdRegistry.loadAd.showMessage(context, msg);
            // After showing the message, registers an empty callback with the loader, passing
            // retryDelay as the first argument.
            AdRegistry.loadAd.listener(retryDelay, new AdCallback() {
            });
        } else {
            Logger2.error(TextDecoder.decode(new byte[]{}, 200),
                    StringDecoder.decode(new byte[]{}, 118));
        }
    }

    public String getMessage() {
        return message;
    }

    public void setListener(Listener listener) {
    }

}
