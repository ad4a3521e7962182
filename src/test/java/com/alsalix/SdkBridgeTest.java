/*
 * Tests the static SdkBridge wrappers against the AgentManager when no agent is loaded. The calls
 * that act have to return without effect, the queries have to answer null or false, and login
 * gives its callback one null answer on the main looper. launchPage2 has to start the mini page
 * from the game Activity when the native page's package is missing.
 */
package com.alsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.lanlavio.social.AgentManager;
import com.yh.mnnxj.mi.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import app.core.api.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    /** The agent config's tag name is a hidden string (""), so no agent is loaded and none answers. */
    @Test
    public void wrappersReachTheAgentManager() {
        // A resumed game Activity is in place before the wrappers are called.
        Robolectric.buildActivity(GameActivity.class).setup();

        HashMap<String, String> share = new HashMap<>();
        share.put("", "1");
        // These calls have to return without throwing even though no agent is loaded.
        SdkBridge.login2(1);
        SdkBridge.logout2(1);
        SdkBridge.share2(share);
        SdkBridge.updateUserInfo2(1, 0);
        List<ConfigStore> answers = new ArrayList<>();
        // The answer arrives through a callback, so it is collected into a list.
        AgentManager.getInstance().login(1, answers::add);
        // The answer is posted to the main looper, so the looper is drained before counting.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer, and it is null.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNull(SdkBridge.getUserInfo2(1));
        assertNull(SdkBridge.getLoginResult2(1));
        assertFalse(SdkBridge.isLogined2(1));
        assertFalse(SdkBridge.isSupportSocialAgent2(1));
        // Checks that no "engine" log line starts with this prefix.
        assertTrue(ShadowLog.getLogsForTag("engine").stream().noneMatch(log -> log.msg.startsWith("JFrQDyzpJtmSetO")));
    }

    /** The app hasn't the native page's package (its name is hidden), so the mini page opens, from the game Activity. */
    @Test
    public void launchPageOpensThePageFromTheGame() {
        // The reference is kept so the Activity it starts can be read back below.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        SdkBridge.launchPage2(3, "native", "mini");

        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        // The started intent's data is the mini page string that was passed in.
        assertEquals("mini", started.getDataString());
    }
}
