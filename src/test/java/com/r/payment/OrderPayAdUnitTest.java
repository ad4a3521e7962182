package com.r.payment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;

import com.launcher.PayLauncher;
import com.yh.mnnxj.mi.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.bootstrap.PrefsStore;
import app.sdk.pay.order.AdCallback2;

/** The order/coupon pay dialog as the game opens it through the pay unit of its type. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayAdUnitTest {

    @Before
    public void useThisTestsSettings() {
        // PrefsStore keeps the first settings it is given; an earlier test's flags would stand under the same hidden key.
        PrefsStore.prefs = null;
        PrefsStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void orderPayOpensItsDialogUpToTheHiddenLayoutName() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(AdCallback2.getInstance().getAd(OrderPayAdUnit.TYPE_ORDER).isLoaded());
        assertTrue(AdCallback2.getInstance().getAd(10).isLoaded());
        assertTrue(AdCallback2.getInstance().getAd(11).isLoaded());
        try {
            PayLauncher.launch(1, 600, OrderPayAdUnit.TYPE_ORDER, "60 gold", "");
            fail();
        } catch (Resources.NotFoundException e) {
            // The dialog's layout is looked up by a hidden name (""): there is no resource 0 to inflate.
            assertTrue(e.getMessage().contains("#0x0"));
        }
    }
}
