/*
 * Static glue that forwards Android application and activity lifecycle events to a set of optional
 * ad modules held in Config fields, calling each one only when it is non-null. Startup runs in two
 * guarded steps, attachBaseContext then onCreateApp, which install MultiDex, prepare the modules,
 * load a keyword list and register activity callbacks. Ads begin on the single effective showAd
 * call, which stores the listener's source and flips started, then runs startAds either at once or
 * when the HTTP module's close listener finishes. Until then, per-activity handlers do nothing
 * except resume, which keeps the latest activity in pendingActivity so showAd can replay its
 * create and resume. Activities whose class name matches a keyword are filtered out of every gated
 * handler.
 */
package app.ads.splash.splash.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.ads.splash.SplashAdAdapter;
import com.bravanix.EventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.ads.manager.AdSlot;
import app.ads.splash.core.base.SourceHolder;
import app.ads.splash.core.plugin.AppHooks;
import app.ads.splash.core.plugin.Config;
import app.ads.splash.core.plugin.listener.CloseListener;
import app.ads.splash.core.util.ConfigReader;
import app.ads.splash.core.util.Logger2;
import app.ads.splash.core.util.Request;
import app.splash.splash.core.core.StringDecoder;
import app.splash.splash.core.core.TextDecoder;

public final class AdCallback {
    /**
     * Set only by showAd; the create, resume, pause and destroy handlers all return early while it
     * is false.
     */
    public static boolean started;
    /**
     * Makes attachBaseContext a one-time step; a second call returns before MultiDex or any module
     * is touched.
     */
    public static boolean baseContextAttached;
    /**
     * Filled by loadConfig; while null, isAllowedClass lets every class through.
     */
    public static JSONArray keywords;
    /**
     * Makes onCreateApp a one-time step, so the lifecycle callbacks are registered at most once.
     */
    public static boolean appCreated;
    // Activity resumed before showAd ran; replayed once the SDK is started.
    public static Activity pendingActivity;
    /**
     * Stored by showAd; startAds asks it isReady() to decide whether the interstitial gets
     * attached.
     */
    public static StatusListener gameListener;
    // The ad platform's adapter in front of the ad router, made once, when ads start.
    public static SplashAdAdapter adAdapter;


    /**
     * Only the first call builds the adapter; later calls just log and check the reporter. The
     * context is cast to Activity, so it must be one. The method reference binds the holder
     * instance now but calls getSource only when the adapter asks, so it sees whatever source
     * showAd stored.
     */
    public static void initSdk(Context context) {
        Logger2.log(TextDecoder.decode(new byte[]{}, 253), TextDecoder.decode(new byte[]{}, 97));
        EventReporter.checkEnabled();
        if (adAdapter == null) {
            adAdapter = new SplashAdAdapter();
            adAdapter.init((Activity) context);
            adAdapter.loadAdSource(SourceHolder.getInstance()::getSource);
        }
    }

    public static void handleStart(Activity activity) {
    }

    /**
     * Pause handler, wired to onActivityPaused. It uses the same three gates as create and resume,
     * tells ClassLookup first, then each module; a pause before start is simply dropped, not
     * buffered.
     */
    public static void lastUrl(Activity activity) {
        if (!started) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!isAllowedClass(activity.getLocalClassName())) {
            return;
        }
        ClassLookup.getInstance().activityOnPause(activity);

        if (Config.bannerViews != null) {
            Config.bannerViews.onPause(activity);
        }
        if (Config.interstitial != null) {
            Config.interstitial.onPause(activity);
        }
        if (Config.rewarded != null) {
            Config.rewarded.onPause(activity);
        }
        if (Config.nativeAd != null) {
            Config.nativeAd.onPause(activity);
        }
        if (Config.adManager != null) {
            Config.adManager.onPause(activity);
        }
        if (Config.openAd != null) {
            Config.openAd.onPause(activity);
        }
        if (Config.videoAd != null) {
            Config.videoAd.onPause(activity);
        }
    }

    public static void handleStop(Activity activity) {
    }

    // Activities whose class name matches a configured keyword are excluded.
    public static boolean isAllowedClass(String str) {
        // The log tag is joined with the raw name here, before the name is lowercased below.
        String TAG = StringDecoder.decode(new byte[]{}, 81);
        String className = TAG + str;
        Logger2.log(StringDecoder.decode(new byte[]{}, 108), className);

        // A null or empty name, or no keyword list, skips the loop and allows the class. The name
        // is lowercased inside the loop, so the closing log shows it in lower case once any
        // keyword was checked.
        if (!TextUtils.isEmpty(str) && keywords != null) {
            for (int i = 0; i < keywords.length(); i++) {
                // An unreadable entry throws JSONException, which is printed, and the loop goes on
                // to the next keyword.
                try {
                    str = str.toLowerCase();
                    String keywordClass = keywords.getString(i).toLowerCase();

                    // Empty keywords are skipped; without this check every name would contain ""
                    // and be blocked.
                    if (!TextUtils.isEmpty(keywordClass)) {
                        // The match is case-insensitive and runs both ways. Example: name
                        // "main.GameActivity" with keyword "Game" gives "main.gameactivity"
                        // containing "game", so it returns false; keyword "com.x.mainactivity"
                        // with name "MainActivity" also matches, because the keyword contains the
                        // name.
                        if (str.contains(keywordClass) || keywordClass.contains(str)) {
                            String TAGS = StringDecoder.decode(new byte[]{}, 183);
                            Logger2.log(TAGS, StringDecoder.decode(new byte[]{}, 19) + str);
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String TAGONs = TextDecoder.decode(new byte[]{}, 170);
        String str2 = TAGONs + str;
        Logger2.log(TextDecoder.decode(new byte[]{}, 124), str2);

        return true;
    }

    public static void attachBaseContext(final Application application, Context context) {
        if (baseContextAttached) {
            return;
        }

        baseContextAttached = true;
        // MultiDex must be installed before classes from secondary dex files load, so it comes
        // ahead of every other call here.
        MultiDex.install(context);

        ClassLookup.getInstance().applicationAttachBaseContext(application, context);
        AppHooks.callback.onCreateApp(application);
        // Every module is prepared before any of them receives attachContext below.
        initAdSdk();

        if (Config.bannerViews != null) {
            Config.bannerViews.attachContext(application, context);
        }

        // Interstitial, rewarded and native get the context only when Request allows it; banner,
        // manager and video always do.
        if (Request.isEnabled(application)) {
            if (Config.interstitial != null) {
                Config.interstitial.attachContext(application, context);
            }
            if (Config.rewarded != null) {
                Config.rewarded.attachContext(application, context);
            }
            if (Config.nativeAd != null) {
                Config.nativeAd.attachContext(application, context);
            }
            // Called with 0 here and with 1 from onCreateApp, each time only inside the
            // Request.isEnabled branch.
            AdTracker.init(0);
        }
        if (Config.adManager != null) {
            Config.adManager.attachContext(application, context);
        }
        if (Config.videoAd != null) {
            Config.videoAd.attachContext(application, context);
        }
    }


    public static void onCreateApp(Application application) {
        if (appCreated) {
            return;
        }

        appCreated = true;

        String callback = TextDecoder.decode(new byte[]{}, 31) + application;

        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 96), callback);

        ClassLookup.getInstance().applicationOnCreate(application);

        if (Config.bannerViews != null) {
            Config.bannerViews.onApplicationCreate(application);
        }

        // Here only interstitial and rewarded depend on Request.isEnabled; native, unlike in
        // attachBaseContext, is always called.
        if (Request.isEnabled(application)) {
            if (Config.interstitial != null) {
                Config.interstitial.onApplicationCreate(application);
            }
            if (Config.rewarded != null) {
                Config.rewarded.onApplicationCreate(application);
            }
            AdTracker.init(1);
        }

        if (Config.nativeAd != null) {
            Config.nativeAd.onApplicationCreate(application);
        }

        if (Config.adManager != null) {
            Config.adManager.onApplicationCreate(application);
        }

        if (Config.videoAd != null) {
            Config.videoAd.onApplicationCreate(application);
        }

        if (Config.httpClientBuilder != null) {
            Config.httpClientBuilder.onApplicationCreate(application);
        }

        // Keywords are loaded before the callbacks are registered, so the filter is in place for
        // the first activity event these callbacks deliver.
        loadConfig(application);

        // Only created, resumed, paused and destroyed are forwarded; started, stopped and
        // save-state do nothing, matching the empty handleStart, handleStop and handleRestart.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                handleCreate(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                handleDestroy(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Resume goes through initialized, which also buffers the activity while ads have
                // not started.
                initialized(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                lastUrl(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }

    /**
     * Create handler, also called by showAd to replay the buffered activity; it tells ClassLookup
     * before the modules.
     */
    public static void handleCreate(Activity activity) {
        if (!started) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (!isAllowedClass(activity.getLocalClassName())) {
            return;
        }

        ClassLookup.getInstance().activityOnCreate(activity);

        if (Config.bannerViews != null) {
            Config.bannerViews.onCreate(activity);
        }
        if (Config.interstitial != null) {
            Config.interstitial.onCreate(activity);
        }
        if (Config.rewarded != null) {
            Config.rewarded.onCreate(activity);
        }
        if (Config.nativeAd != null) {
            Config.nativeAd.onCreate(activity);
        }
        if (Config.adManager != null) {
            Config.adManager.onCreate(activity);
        }
        if (Config.openAd != null) {
            Config.openAd.onCreate(activity);
        }
        if (Config.videoAd != null) {
            Config.videoAd.onCreate(activity);
        }
    }

    /**
     * Destroy reaches only the banner and interstitial modules, and does not tell ClassLookup.
     */
    public static void handleDestroy(Activity activity) {
        if (!started) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (!isAllowedClass(activity.getLocalClassName())) {
            return;
        }

        if (Config.bannerViews != null) {
            Config.bannerViews.onDestroy(activity);
        }

        if (Config.interstitial != null) {
            Config.interstitial.onDestroy(activity);
        }
    }

    /**
     * Neither this nor handleActivityResult is gated by started or the keyword filter, and no
     * registered callback reaches them, so they run only when called directly.
     */
    public static void handleNewIntent(Activity activity, Intent intent) {
        if (Config.adManager != null) {
            Config.adManager.handleIntent(intent);
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Config.adManager != null) {
            Config.adManager.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (Config.nativeAd != null) {
            Config.nativeAd.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Turns ClassLookup on, makes sure the adapter exists, then opens the splash. It can run more
     * than once if the close listener fires again: the adapter is built once, but a splash is
     * opened on each call.
     */
    public static void startAds(Context context) {
        ClassLookup.getInstance().setEnabled(true);
        initSdk(context);
        // The game's splash over it, on the placement its ad source names; no Activity opens when it closes.
        HashMap<String, String> splash = new HashMap<>();
        splash.put(AdSlot.KEY_SLOT_ID, SourceHolder.getInstance().getSource());
        adAdapter.openSplash(new AdSlot(splash), "");


        // The interstitial is attached only if the listener is ready at this moment; rewarded is
        // attached regardless.
        if (gameListener != null && gameListener.isReady()) {
            if (Config.interstitial != null) {
                Config.interstitial.attach(context);
            }
        }

        if (Config.rewarded != null) {
            Config.rewarded.attach(context);
        }
    }

    public static void start(Context context) {
        startAds(context);
    }

    /**
     * Only the first call does anything. started is set before the replay at the end, because
     * handleCreate and initialized return early without it.
     */
    public static void showAd(Context context, @NonNull StatusListener statusListener) {
        if (started) {
            return;
        }

        gameListener = statusListener;
        started = true;

        if (statusListener != null) {
            // The source goes into SourceHolder before startAds, which reads it for the splash
            // placement and for the adapter's source supplier.
            SourceHolder.getInstance().setSource(statusListener.getSource());
        }

        ClassLookup.getInstance().setCallback(statusListener.getSource());

        if (pendingActivity != null) {
            // The buffered activity reaches ClassLookup before init so init can use it.
            ClassLookup.getInstance().setContext(pendingActivity);
        }

        ClassLookup.getInstance().init();

        if (Config.bannerViews != null) {
            Config.bannerViews.attach(context);
        }

        if (Config.httpClientBuilder != null) {
            // With an HTTP module present, startAds waits for its onFinish; without one it runs
            // right away. The modules attached after this block are attached in both cases,
            // possibly before ads have started.
            Config.httpClientBuilder.setCloseListener(new CloseListener() {
                @Override
                public void onFinish() {
                    AdCallback.start(context);
                }
            });
            Config.httpClientBuilder.attach(context);
        } else {
            startAds(context);
        }

        if (Config.nativeAd != null) {
            Config.nativeAd.attach(context);
        }
        if (Config.openAd != null) {
            Config.openAd.attach(context);
        }
        if (Config.videoAd != null) {
            Config.videoAd.attach(context);
        }
        if (Config.adManager != null) {
            Config.adManager.attach(context);
        }
        // Only the last activity resumed before start is kept, since each early resume overwrites
        // it; it gets create then resume, once, and the field is cleared.
        if (pendingActivity != null) {
            handleCreate(pendingActivity);
            initialized(pendingActivity);
            pendingActivity = null;
        }
    }


    /**
     * Reads a named config through ConfigReader and, if the key exists, replaces keywords with its
     * array. Malformed JSON is printed and ignored, leaving keywords as they were.
     */
    public static void loadConfig(final Context context) {
        String json = ConfigReader.read(StringDecoder.decode(new byte[]{}, 169), context);
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(TextDecoder.decode(new byte[]{}, 168))) {
                keywords = jsonObj.getJSONArray(StringDecoder.decode(new byte[]{}, 75));
            }
        } catch (final JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Before start, the activity is stored rather than handled, so showAd can replay it; after
     * start, it follows the same filter as the other handlers.
     */
    public static void initialized(Activity activity) {
        if (!started) {
            pendingActivity = activity;
            return;
        }

        if (!started) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (!isAllowedClass(activity.getLocalClassName())) {
            return;
        }

        // ClassLookup is told about the resume before any ad module is.
        ClassLookup.getInstance().activityOnResume(activity);

        if (Config.bannerViews != null) {
            Config.bannerViews.onResume(activity);
        }
        if (Config.interstitial != null) {
            Config.interstitial.onResume(activity);
        }
        if (Config.rewarded != null) {
            Config.rewarded.onResume(activity);
        }
        if (Config.nativeAd != null) {
            Config.nativeAd.onResume(activity);
        }
        if (Config.adManager != null) {
            Config.adManager.onResume(activity);
        }
        if (Config.openAd != null) {
            Config.openAd.onResume(activity);
        }
        if (Config.videoAd != null) {
            Config.videoAd.onResume(activity);
        }
    }

    public static void handleRestart(Activity activity) {
    }

    /**
     * Called from attachBaseContext only; each present module gets prepare before it gets
     * attachContext there.
     */
    public static void initAdSdk() {
        if (Config.bannerViews != null) {
            Config.bannerViews.prepare();
        }
        if (Config.interstitial != null) {
            Config.interstitial.prepare();
        }
        if (Config.rewarded != null) {
            Config.rewarded.prepare();
        }
        if (Config.nativeAd != null) {
            (Config.nativeAd).prepare();
        }
        if (Config.adManager != null) {
            Config.adManager.prepare();
        }
        if (Config.openAd != null) {
            (Config.openAd).prepare();
        }
        if (Config.videoAd != null) {
            Config.videoAd.prepare();
        }
    }
}
