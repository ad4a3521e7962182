package app.cache.store.disk.provider.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** An ad plugin the lifecycle hub holds in a slot: told of the app's and its Activities' lifecycle. */
public interface ClassLookup {
    void prepare();

    void attachContext(Application application, Context context);

    void onApplicationCreate(Application application);

    /** Ads may start: the game called the hub's showAd. */
    void attach(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
