package ad.plugin.loader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.plugin.core.agent.BaseMsgAgent;

@RunWith(RobolectricTestRunner.class)
public class AdBaseTest {

    @Test
    public void clearTimeOutAdClearsTheAgentsAdAndReturns() {
        final String[] cleared = {null};
        AdBase adBase = new AdBase() {
            public String getName() { return "p"; }
            public void checkAD(AdCallback callback) { }
        };
        adBase.baseMsgAgent = new BaseMsgAgent() {
            public void loadAd(AdCallback callback) { }
            public void loadAdData(AdCallback callback) { }
            public void preloadAd(AdCallback callback) { }
            public void fetchAd(AdCallback callback) { }
            public void requestAd(AdCallback callback) { }
            public void clearTimeOutAd(String adId) { cleared[0] = adId; }
        };
        adBase.clearTimeOutAd(new AdCallback() {
            public String getAdType() { return ""; }
            public String getAdName() { return "n"; }
            public String getAdId() { return "a1"; }
            public void onAdFailed(String code, String message) { }
        });
        assertEquals("a1", cleared[0]);
    }
}
