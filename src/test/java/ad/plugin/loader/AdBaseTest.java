/*
 * Checks that AdBase forwards work to its BaseMsgAgent: a timeout clear passes on the callback's
 * ad id, and a delayed load reaches the agent once the delay has passed on the main looper. A
 * recording agent stores what it receives in a shared two-slot array.
 */
package ad.plugin.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.plugin.core.agent.BaseMsgAgent;

@RunWith(RobolectricTestRunner.class)
public class AdBaseTest {

    /**
     * Index 0 holds the ad id given to clearTimeOutAd, and index 1 holds the callback given to
     * loadAd.
     */
    private final Object[] seen = {null, null};

    private final AdCallback callback = new AdCallback() {
        public String getAdType() { return ""; }
        public String getAdName() { return "n"; }
        public String getAdId() { return "a1"; }
        public void onAdFailed(String code, String message) { }
    };

    /**
     * Each call builds a new AdBase whose agent records into seen; the other agent methods do
     * nothing.
     */
    private AdBase adBase() {
        AdBase adBase = new AdBase() {
            public String getName() { return "p"; }
            public void checkAD(AdCallback callback) { }
        };
        adBase.baseMsgAgent = new BaseMsgAgent() {
            public void loadAd(AdCallback callback) { seen[1] = callback; }
            public void loadAdData(AdCallback callback) { }
            public void preloadAd(AdCallback callback) { }
            public void fetchAd(AdCallback callback) { }
            public void requestAd(AdCallback callback) { }
            public void clearTimeOutAd(String adId) { seen[0] = adId; }
        };
        return adBase;
    }

    @Test
    public void clearTimeOutAdClearsTheAgentsAdAndReturns() {
        adBase().clearTimeOutAd(callback);
        assertEquals("a1", seen[0]);
    }

    @Test
    public void loadAdAfterItsDelayLoadsTheAd() {
        AdBase adBase = adBase();
        // After a delay of 1 and one second of idling the main looper, the agent must have
        // received the very same callback object.
        adBase.setDelayLoadAdTime(1);
        adBase.loadAD(callback);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(callback, seen[1]);
    }
}
