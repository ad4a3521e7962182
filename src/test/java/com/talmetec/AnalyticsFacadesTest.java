/*
 * Checks that the static facades Analytics and EventTracker, which native code calls, reach the
 * AnalyticsDispatcher hub and then its Umeng plugin. The test registers the plugin on a fresh hub
 * by reflection and clears the recorded calls of the MobclickAgent and UMGameAgent test doubles.
 * It then makes the facade calls and inspects what those doubles recorded.
 */
package com.talmetec;

import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registry.cache.base.singleton.Singleton;
import com.talmetec.dispatch.AnalyticsDispatcher;

/** The static calls native code makes reach the hub and its plugin. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadesTest {

    /**
     * Arrays.asList compares element by element with equals, so the types must match as well: an
     * Integer 2 never equals a Double 2.0.
     */
    private static boolean reported(List<List<Object>> calls, Object... call) {
        return calls.contains(java.util.Arrays.asList(call));
    }

    @Test
    public void facadesReachTheHub() throws Exception {
        Method register = AnalyticsDispatcher.class.getDeclaredMethod("registerModule", String.class, android.content.Context.class);
        register.setAccessible(true);
        // Removing the cached instance from the Singleton registry makes getInstance build a new
        // hub, so plugins registered by earlier tests do not add their own calls.
        Singleton.Registry.instances.remove(AnalyticsDispatcher.class);
        register.invoke(AnalyticsDispatcher.getInstance(), "com.o.v.UmengStatsAdapter", RuntimeEnvironment.getApplication());
        // Registering the plugin can itself record calls, so both logs are cleared after it and
        // only the facade calls below are counted.
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();

        Analytics.logEvent("shop_open", "gems");
        Analytics.recordPayment(12.0, "gem_pack", 2, 6.0, 3);
        EventTracker.trackEvent("shop_close", "gems");
        EventTracker.trackPayment(6.0, 60.0, 101);

        boolean open = false, close = false;
        for (List<Object> call : MobclickAgent.calls) {
            // Only the argument at index 1 is matched, so an event counts whichever MobclickAgent
            // method recorded it.
            open |= call.get(1).equals("shop_open");
            close |= call.get(1).equals("shop_close");
        }
        assertTrue(open && close);
        // The plugin records the last payment argument changed: the 3 passed above arrives as 23,
        // and the 101 passed to EventTracker arrives as 51 on the next line.
        assertTrue(reported(UMGameAgent.calls, "pay", 12.0, "gem_pack", 2, 6.0, 23));
        assertTrue(reported(UMGameAgent.calls, "pay", 6.0, 60.0, 51));
    }
}
