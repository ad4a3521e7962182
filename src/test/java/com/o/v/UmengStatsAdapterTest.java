/*
 * Checks that UmengStatsAdapter passes its calls on to the Umeng classes, each of which records
 * its calls as lists. The test covers pre-init with the app and the device fingerprint, an event
 * whose parameter arrives as a number, pay with a translated last argument, and level, page and
 * sign-in calls.
 */
package com.o.v;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengStatsAdapterTest {

    /**
     * Each recorded call is a list holding the method name and its arguments; the last one is the
     * call under check.
     */
    private static List<Object> last(List<List<Object>> calls) {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void reportsToUmeng() {
        Application app = RuntimeEnvironment.getApplication();
        UmengStatsAdapter plugin = new UmengStatsAdapter();
        plugin.applicationOnCreate(app);
        // The channel comes from DeviceInfo.getFingerprint(); the key from meta-data under a hidden name.
        assertEquals(Arrays.asList("preInit", app, "", com.deviceinfo.DeviceInfo.getFingerprint()), last(UMConfigure.calls));
        plugin.init(app);

        // The one event whose parameter goes as a number: its name and key are hidden strings ("").
        HashMap<String, String> params = new HashMap<>();
        params.put("", "7");
        plugin.event(app, "", params);
        // The string "7" that was put in comes out as the Integer 7 in the map, which is the third
        // element of the recorded MobclickAgent call.
        assertEquals(7, ((Map<?, ?>) last(MobclickAgent.calls).get(2)).get(""));

        plugin.pay(6.0, 60.0, 5);
        // The last argument is not passed as given: 5 goes out as 25, 120 as 70 and 200 as 1.
        assertEquals(Arrays.asList("pay", 6.0, 60.0, 25), last(UMGameAgent.calls));
        plugin.pay(6.0, "gem", 1, 6.0, 120);
        assertEquals(Arrays.asList("pay", 6.0, "gem", 1, 6.0, 70), last(UMGameAgent.calls));
        plugin.pay(6.0, 60.0, 200);
        assertEquals(Arrays.asList("pay", 6.0, 60.0, 1), last(UMGameAgent.calls));

        plugin.finishLevel("4", "boss");
        // finishLevel reaches UMGameAgent with the level only; "boss" does not appear in the
        // recorded call.
        assertEquals(Arrays.asList("finishLevel", "4"), last(UMGameAgent.calls));
        plugin.onPageStart("shop");
        assertEquals(Arrays.asList("onPageStart", "shop"), last(MobclickAgent.calls));
        plugin.profileSignIn("mi", "player");
        assertEquals(Arrays.asList("onProfileSignIn", "mi", "player"), last(MobclickAgent.calls));
    }
}
