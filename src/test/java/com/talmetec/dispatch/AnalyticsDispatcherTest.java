/*
 * Tests the analytics hub that fans each call out to its registered plugins. newHub discards the
 * cached singleton and registers plugin classes by name through the private registerModule method,
 * and plugins reads the private listeners list back. Application start is checked through the
 * event count of Placeholder's pipeline, and the fan-out through the call logs of the Umeng test
 * doubles, which setUp clears before each test.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.lifecycle.AppContext;
import app.config.remote.stats.upload.Placeholder;
import app.registry.cache.base.singleton.Singleton;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {
    private Application app;

    @Before
    public void setUp() {
        // These call logs are static, so without clearing them here records from earlier tests
        // would leak into the counts.
        app = RuntimeEnvironment.getApplication();
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
        UMConfigure.calls.clear();
    }

    /** A new hub, as a new process of the app would make, with the plugins the shipped XMLs name. */
    static AnalyticsDispatcher newHub(String... plugins) throws Exception {
        Singleton.Registry.instances.remove(AnalyticsDispatcher.class);
        AnalyticsDispatcher hub = AnalyticsDispatcher.getInstance();
        // registerModule is private, so it is reached through reflection; each class name given is
        // registered in order on the new hub.
        Method register = AnalyticsDispatcher.class.getDeclaredMethod("registerModule", String.class, android.content.Context.class);
        register.setAccessible(true);
        for (String plugin : plugins) {
            register.invoke(hub, plugin, RuntimeEnvironment.getApplication());
        }
        return hub;
    }

    static List<?> plugins(AnalyticsDispatcher hub) throws Exception {
        // The plugins list is read straight from the private listeners field, so a name that
        // cannot be resolved to a class shows up as a missing entry.
        Field listeners = AnalyticsDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(hub);
    }

    @Test
    public void appStartReadsThePluginXmlsAndSendsTheFirstLaunchEventOnce() throws Exception {
        // Clearing registry_config erases the stored first-launch mark, so the onCreate that
        // follows behaves as the app's very first start.
        AppContext.getInstance().getContext().getSharedPreferences("registry_config", 0).edit().clear().commit();
        newHub();
        // Placeholder's count is the number of events handed to the pipeline, so the differences
        // below count the events sent by each start.
        int before = Placeholder.getInstance().getCount();
        app.onCreate();
        // The XMLs are read, but the class tag's name is a hidden string (""), which no element has.
        assertTrue(plugins(AnalyticsDispatcher.getInstance()).isEmpty());
        int afterFirst = Placeholder.getInstance().getCount();
        assertEquals(before + 2, afterFirst);  // the first-launch and the start event, into the event pipeline

        // The prefs are not cleared this time, so the mark stored by the first start survives and
        // this start must not send the first-launch event again.
        newHub();
        app.onCreate();
        assertEquals(afterFirst + 1, Placeholder.getInstance().getCount());  // the start event only
    }

    @Test
    public void callsFanOutToEveryPlugin() throws Exception {
        AnalyticsDispatcher hub = newHub("com.o.v.UmengStatsAdapter", "com.evtelin.EventReporter");
        assertEquals(2, plugins(hub).size());
        // The lifecycle calls come before any event, as they would in the app; their own Umeng
        // calls are then dropped by the clear that follows.
        hub.applicationOnCreate(app);
        hub.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        hub.activityOnResume(activity);
        MobclickAgent.calls.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "3");
        hub.event(app, "stage_clear", params);
        hub.pay(6.0, 60.0, 5);
        hub.startLevel("3");
        hub.profileSignIn("player");

        // Index 0 of the UMConfigure log is the first call recorded since setUp, so preInit must
        // run before any other configuration call.
        assertEquals("preInit", UMConfigure.calls.get(0).get(0));
        int events = 0;
        for (List<Object> call : MobclickAgent.calls) {
            if (call.get(0).equals("onEventObject") && call.get(1).equals("stage_clear")) events++;
        }
        assertEquals(2, events);  // one from each plugin
        // The two plugins pass the third pay argument on differently: one reports the 5 as 25 and
        // the other passes 5 through unchanged, so both lists are expected.
        assertTrue(UMGameAgent.calls.contains(java.util.Arrays.asList("pay", 6.0, 60.0, 25)));
        assertTrue(UMGameAgent.calls.contains(java.util.Arrays.asList("pay", 6.0, 60.0, 5)));
        assertTrue(UMGameAgent.calls.contains(java.util.Arrays.asList("startLevel", "3")));
        assertTrue(MobclickAgent.calls.contains(java.util.Arrays.asList("onProfileSignIn", "player")));
    }
}
