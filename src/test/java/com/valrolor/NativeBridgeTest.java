/*
 * Tests NativeBridge's guarded entry points, invokeIfAllowed and sendLog. With no override in
 * place, invokeIfAllowed reaches the engine, whose calls are visible in the log under the "engine"
 * tag, and sendLog queues its message in EventReporter. The test then installs an AppContext
 * service that returns a veto value for every key, under which neither call may reach its target,
 * and it removes the service again afterwards.
 */
package com.valrolor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yh.mnnxj.mi.GameActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ad.lifecycle.AppContext;
import app.common.common.core.core.ByteDecoder;
import app.config.sync2.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    private static boolean engineGot(String call) {
        // The match is on the exact message text, so both the call name and the formatting of its
        // arguments must agree.
        return ShadowLog.getLogsForTag("engine").stream().anyMatch(log -> log.msg.equals(call));
    }

    @Test
    public void callsNativeAndEnqueuesUnlessTheServiceFlagVetoes() throws Exception {
        // The game activity is set up first, so the bridge runs with the app and its AppContext
        // already started.
        Robolectric.buildActivity(GameActivity.class).setup();
        NativeBridge.invokeIfAllowed(3, "low memory");
        NativeBridge.sendLog(3, "queued");
        assertTrue(engineGot("WVekigrthKtV(3, low memory)"));
        assertTrue(EventReporter.sharedInstance().events.contains("queued"));

        // The private service field is replaced with a lambda that ignores both the key and the
        // default and always answers with the veto value.
        Field service = AppContext.class.getDeclaredField("service");
        service.setAccessible(true);
        String veto = ByteDecoder.decode(new byte[]{-40}, 232);
        service.set(AppContext.instance(), (AppContext.Service) (key, defaultValue) -> veto);
        try {
            NativeBridge.invokeIfAllowed(4, "vetoed");
            NativeBridge.sendLog(4, "dropped");
        } finally {
            service.set(AppContext.instance(), null);
        }
        assertFalse(engineGot("WVekigrthKtV(4, vetoed)"));
        assertFalse(EventReporter.sharedInstance().events.contains("dropped"));
    }
}
