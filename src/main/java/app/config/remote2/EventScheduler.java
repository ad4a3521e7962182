/*
 * Runs the stored-event upload on demand through trigger and, after init, every 60 seconds on the
 * main thread through a runnable that reposts itself.
 */
package app.config.remote2;

import android.os.Handler;
import android.os.Looper;

import app.config.remote.stats.upload.Placeholder;

/** Uploads the saved events when asked, and every minute once started. */
public class EventScheduler {
    private static final EventScheduler instance = new EventScheduler();
    /**
     * 60 × 1000 = 60000 milliseconds.
     */
    private static final long PERIOD = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            trigger();
            // Reposts itself after each upload, so the cycle runs until the callback is removed.
            handler.postDelayed(this, PERIOD);
        }
    };

    public static EventScheduler getInstance() {
        return instance;
    }

    public void init() {
        // Removing any pending tick first means repeated init calls keep one cycle and restart the
        // wait from now.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PERIOD);
    }

    public void trigger() {
        Placeholder.getInstance().upload();
    }
}
