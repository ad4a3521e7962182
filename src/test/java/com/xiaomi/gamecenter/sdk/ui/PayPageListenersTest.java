/*
 * Tests the listeners of the game-centre pay page and its real-name verify page on a pay the game
 * started. setUp resets the MiCommplatform test state and takes the SdkManager channel; payPage
 * starts a fresh JniHost order through sdk.pay and builds the PayListActivity it opened. Each test
 * then drives one listener and checks the order's status and the last count recorded by
 * DataCollectFactory. The last test runs a purchase without real-name verification through
 * MiVerifyActivity and cancels it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrilix.SdkManager;
import com.launcher.PayLauncher;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.yh.mnnxj.mi.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.pay.order.JniHost;
import app.pay.order.OrderPayManager;

/** The game-centre pay page's real-name, limit-notice and result listeners, and the verify page's, on a pay the game started. */
@RunWith(RobolectricTestRunner.class)
public class PayPageListenersTest {
    /**
     * The channel of OrderPayManager, cast so the test can reach its schedulers.
     */
    private SdkManager sdk;
    private Activity launcher;
    private MiCommplatform mi;
    /**
     * The order of the latest payPage call, whose status each test checks after driving a
     * listener.
     */
    private JniHost order;

    @Before
    public void setUp() {
        mi = MiCommplatform.getInstance();
        // MiCommplatform is a process-wide singleton, so its sign-in, paid and real-name state are
        // reset before each test.
        mi.signedIn = null;
        mi.paid = false;
        mi.realNameVerified = true;
        sdk = (SdkManager) OrderPayManager.getInstance().getChannel();
        launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The SDK's schedulers keep running between tests, so they are shut down to keep
        // background tasks from outliving the test.
        sdk.scheduler.shutdownNow();
        sdk.pollScheduler.shutdownNow();
    }

    /** The pay page the service opened for a new order, before it ran its own checks. */
    private PayListActivity payPage() {
        order = new JniHost();
        order.setSubtitle("order-2");
        order.setLabel("gold60");
        // sdk.pay posts the start of the page to the main looper, so idling is needed before the
        // started intent can be read.
        sdk.pay(launcher, order);
        shadowOf(Looper.getMainLooper()).idle();
        // Only create() runs here; later lifecycle steps are skipped, so the page exists without
        // running its checks.
        return Robolectric.buildActivity(PayListActivity.class, shadowOf(launcher).getNextStartedActivity()).create().get();
    }

    private static int lastCount() {
        DataCollectFactory stats = DataCollectFactory.getInstance();
        // The last entry of the numbers list is the count recorded most recently, so each test
        // reads the code of its own latest event.
        return stats.numbers.get(stats.numbers.size() - 1).num;
    }

    @Test
    public void realNameListenersEndThePayOrHandItBack() {
        PayListActivity page = payPage();
        new PayRealNameFinishListener(page).onSuccess();
        assertTrue(page.isFinishing());
        // Status 1 is the result the order gets when the page finishes as a failed pay.
        assertEquals(1, order.getStatus());

        page = payPage();
        // The key is read before the close listener runs because the listener removes the
        // CallModel stored under it.
        String key = PayListActivity.getCallModelKey(page);
        String[] answer = new String[1];
        new PayRealNameCloseListener(page, (requestCode, result) -> answer[0] = requestCode + ":" + result, 7).onFailure();
        // The callback gets request code 7 and an empty result, which concatenate to "7:".
        assertEquals("7:", answer[0]);
        assertNull(CallModel.get(key));
        assertTrue(page.isFinishing());
        assertEquals(-4, order.getStatus());  // the pay call is dropped, not answered
    }

    @Test
    public void limitNoticeCancelFailsThePayAndConfirmBillsIt() {
        PayListActivity page = payPage();
        // Cancelling the notice fails the pay at once.
        new PayLimitNoticeListener(new PayListActivity.PayLimitHandler(page), "").onCancel();
        assertEquals(1, order.getStatus());

        page = payPage();
        new PayLimitNoticeListener(new PayListActivity.PayLimitHandler(page), "other").onConfirm();
        // A code other than the one the handler acts on leaves the page open, and only the second
        // confirm below bills.
        assertFalse(page.isFinishing());
        new PayLimitNoticeListener(new PayListActivity.PayLimitHandler(page), "").onConfirm();
        assertEquals(3084, lastCount());  // billed: unpaid
        assertEquals(1, order.getStatus());
    }

    @Test
    public void resultStatListenerCountsAndAnswersThePay() {
        PayListActivity page = payPage();
        new PayResultStatListener(page).onError(185, "cancelled");
        // A pay error is counted as 3082 and fails the order with status 1.
        assertEquals(3082, lastCount());
        assertEquals(1, order.getStatus());

        page = payPage();
        new PayResultStatListener(page).onSuccess("order-2");
        // A successful result is counted as 3080 and answers the order with status 0.
        assertEquals(3080, lastCount());
        assertEquals(0, order.getStatus());
    }

    @Test
    public void aPurchaseWithoutItsRealNameGoesThroughTheVerifyPageAndFailsWhenItCloses() throws Exception {
        // Without real-name verification and with no user info held, the page must send the player
        // to the verify page first.
        mi.realNameVerified = false;
        MiAntiSDK.userInfo = null;
        PayLauncher.launch(1, 600, 11, "60 gold", "");
        shadowOf(Looper.getMainLooper()).idle();
        // setup() runs the full lifecycle here, so the page does its own checks and opens the
        // verify page for a result.
        PayListActivity page = Robolectric.buildActivity(PayListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        MiVerifyActivity verifyPage = Robolectric.buildActivity(MiVerifyActivity.class, opened).setup().get();
        // The user info is filled in off the main thread, so the test polls up to 50 times at 20
        // ms each, one second in all.
        for (int i = 0; i < 50 && MiAntiSDK.userInfo == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(MiAntiSDK.userInfo.needCert);
        assertEquals(MiCommplatform.account.getUid(), MiAntiSDK.userInfo.userId);
        assertEquals(verifyPage.getPackageName(), MiAntiSDK.packageName);
        assertEquals(2027, lastCount());

        EditText field = (EditText) ((ViewGroup) verifyPage.findViewById(android.R.id.content)).getChildAt(0);
        field.clearFocus();
        field.requestFocus();
        // A focus change on the verify page's input field logs the field's toString, which is what
        // the log search matches.
        String shown = field.toString();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(shown)));

        verifyPage.finish();
        // A cancelled result from the verify page finishes the pay page without billing, and the
        // pay is reported to GamePay as type 11, status 1.
        shadowOf(page).receiveResult(opened, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(2027, lastCount());  // not billed
        assertEquals("type 11 status 1 ", ShadowLog.getLogsForTag("GamePay").get(0).msg);

        mi.realNameVerified = true;
        MiAntiSDK.userInfo = null;
        // A verify page opened for an already verified player is given 300 ms to hand on user info
        // and must not do so.
        Robolectric.buildActivity(MiVerifyActivity.class).setup();
        Thread.sleep(300);
        assertNull(MiAntiSDK.userInfo);  // verified: nothing to hand on
    }
}
