/*
 * Starts the game activity and checks the lines its start logged under the GameEngine and
 * GameEvent tags. It then registers one listener on NativeLogBridge and one on CallbackHolder, and
 * checks that a log call and an event dispatch each reach their own listener.
 */
package com.draletec.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvara.CallbackHolder;
import com.yh.mnnxj.mi.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeLogBridgeTest {

    @Test
    public void nativeLogsAndEventsReachTheRegisteredListeners() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("GameEngine").stream().anyMatch(log -> log.msg.equals("config stand-in")));
        assertTrue(ShadowLog.getLogsForTag("GameEvent").stream().anyMatch(log -> log.msg.equals("1 scene=main")));

        List<String> received = new ArrayList<>();
        // Both listeners append to one list, so the equality below checks both the formatted text
        // and the order: the log first, then the event.
        NativeLogBridge.setCallback((level, tag, message) -> received.add(level + " " + tag + " " + message));
        CallbackHolder.setListener((eventId, key, value) -> received.add(eventId + " " + key + "=" + value));
        NativeLogBridge.log(5, "render", "frame late");
        CallbackHolder.dispatchEvent(7, "volume", "0.5");
        assertEquals(List.of("5 render frame late", "7 volume=0.5"), received);
    }
}
