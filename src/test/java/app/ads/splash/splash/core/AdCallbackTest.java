/*
 * Robolectric tests of the static AdCallback hub. The first test checks that the test Application
 * already attached and created the hub. It then clears the flags, installs a recording Plugin
 * through AppHooks.callback, restarts the hub, and drives a GameActivity through a new intent, an
 * activity result and a pause while checking the plugin's calls. The second test nulls the
 * singletons behind the hub and the ad router, launches GameActivity, calls initSdk, and advances
 * the main looper by the splash's show time, expecting the game screen rather than the ad. Both
 * tests reset the static state they rely on at their start.
 */
package app.ads.splash.splash.core;

import static ad.feed.AdTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.yh.mnnxj.mi.GameActivity;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.feed.feed.Placeholder;

import app.ads.splash.core.plugin.AppHooks;
import app.ads.splash.core.plugin.Config;
import app.cache.store.disk.provider.callback.Digest;

/** The ad lifecycle hub: started by the Application, following the launcher, fanning out to the host's plugins. */
@RunWith(RobolectricTestRunner.class)
public class AdCallbackTest {

    /** A host's plugin: writes down what the hub tells it. */
    static class Plugin implements Digest {
        /**
         * Entries are appended in arrival order, so the test can check both the sequence and the
         * presence of calls.
         */
        final List<String> calls = new ArrayList<>();

        public void prepare() { calls.add("prepare"); }
        public void attachContext(Application application, Context context) { calls.add("attachContext"); }
        public void onApplicationCreate(Application application) { calls.add("applicationCreate"); }
        public void attach(Context context) { calls.add("attach"); }
        public void onCreate(Activity activity) { calls.add("create"); }
        public void onResume(Activity activity) { calls.add("resume"); }
        public void onPause(Activity activity) { calls.add("pause"); }
        public void onDestroy(Activity activity) { calls.add("destroy"); }
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) { calls.add("result " + requestCode); }
        public void handleIntent(Intent intent) { calls.add("intent"); }
    }

    @Test
    public void theApplicationStartsTheHubWhichFollowsTheLauncherAndFansOutToThePlugins() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the Application started the hub", AdCallback.baseContextAttached && AdCallback.appCreated);
        // The hub starts once a process; this test's Application gets a fresh start, with a host plugin.
        Plugin plugin = new Plugin();
        // When given the application, the callback makes the recording plugin the value of
        // Config.adManager; the assertions below expect the hub to run it during the restart.
        AppHooks.callback = application -> Config.adManager = plugin;
        // A chained assignment sets all three flags to false, so the next attach and create are
        // treated as a first start.
        AdCallback.baseContextAttached = AdCallback.appCreated = AdCallback.started = false;
        AdCallback.attachBaseContext(app, app.getBaseContext());
        AdCallback.onCreateApp(app);

        ActivityController<GameActivity> launcher = Robolectric.buildActivity(GameActivity.class).setup();
        // The new intent, the result for request code 7 and the pause produce the "intent",
        // "result 7" and "pause" entries. Only their presence is checked, not their order.
        launcher.newIntent(new Intent());
        Intent request = new Intent();
        launcher.get().startActivityForResult(request, 7);
        shadowOf(launcher.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        launcher.pause();
        // The ordered prefix goes from attach straight to resume; no "create" entry is expected
        // among the first five.
        assertEquals(Arrays.asList("prepare", "attachContext", "applicationCreate", "attach", "resume"), plugin.calls.subList(0, 5));
        assertTrue(plugin.calls.containsAll(Arrays.asList("intent", "result 7", "pause")));
        // Clears the recorder so later readers of Config.adManager do not reach this test's
        // plugin.
        Config.adManager = null;
    }

    @Test
    public void theLaunchersAdRequestStartsTheAdSdkOnceThroughThePlatformAdapterAndTheSplashShowsOverTheGame() {
        // A fresh start of the hub and the ad router.
        AdCallback.started = false;
        // Nulling these instances makes each getInstance build a fresh object, so the counter
        // checked below counts from this launch only.
        AdCallback.adAdapter = null;
        Placeholder.instance = null;
        ad.feed.mimo.ClassLookup.instance = null;
        ad.feed.feed.AdCallback.instance = null;
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View root = game.getWindow().getDecorView();

        assertTrue(ad.feed.mimo.ClassLookup.getInstance().isHost());
        assertNotNull(findText(root, "Skip"));
        AdCallback.initSdk(game);
        // Exactly one initialisation is expected, even after both the launcher's setup and this
        // explicit initSdk call.
        assertEquals("the SDK is initialised once", 1, ad.feed.mimo.ClassLookup.getInstance().counter);
        // Advancing the main looper by the splash's SHOW_TIME runs its timed end. Afterwards no
        // "Ad" text remains, the app name is visible and the activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(MMAdSplash.SHOW_TIME, TimeUnit.MILLISECONDS);
        assertNull(findText(root, "Ad"));
        assertNotNull(findText(root, game.getString(R.string.app_name)));
        assertFalse(game.isFinishing());
    }
}
