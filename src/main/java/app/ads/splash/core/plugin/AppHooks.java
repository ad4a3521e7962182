package app.ads.splash.core.plugin;

import android.app.Application;

/**
 * The host's hook, run as the app starts, before the hub prepares its plugins: the host puts the
 * ad plugins it hands in into the Config slots. The app itself hands in none.
 */
public class AppHooks {
    public static Callback callback = application -> {
    };

    public interface Callback {
        void onCreateApp(Application application);
    }
}
