/*
 * Checks that remote config is answered by the native side once the game activity has started:
 * initSdk fires the registered callback, fetchConfig returns JSON that begins with the engine
 * entry, and getConfigValue reads single keys and gives an empty string for an unknown one.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yh.mnnxj.mi.GameActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void configComesFromTheNativeAnswer() {
        Robolectric.buildActivity(GameActivity.class).setup();
        AtomicInteger ready = new AtomicInteger();
        // The callback is registered before initSdk, so a count of 1 afterwards shows that initSdk
        // fired it exactly once.
        RemoteConfig.setCallback(ready::incrementAndGet);
        RemoteConfig.initSdk();
        assertEquals(1, ready.get());

        assertTrue(RemoteConfig.fetchConfig("engine").startsWith("{\"engine\":\"stand-in\""));
        assertEquals("stand-in", RemoteConfig.getConfigValue("engine"));
        assertEquals("", RemoteConfig.getConfigValue("missing"));
    }
}
