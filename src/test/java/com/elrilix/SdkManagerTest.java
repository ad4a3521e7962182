/*
 * Drives the channel SdkManager through the app's own init, login, session check, payment, retry
 * and exit. Results are read from fields of MiCommplatform, Placeholder and DataCollectFactory.
 * setUp resets the platform's shared flags, takes the channel that OrderPayManager holds and
 * starts the game activity used as launcher. tearDown stops the channel's two schedulers. Each
 * test calls idle() so that work posted to the main looper runs, and payPage() opens the pay
 * screen the channel started so its answer comes back to the order.
 */
package com.elrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.launcher.PayLauncher;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.yh.mnnxj.mi.GameActivity;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import app.config.remote.stats.upload.Placeholder;
import app.pay.order.JniHost;
import app.pay.order.OrderPayManager;

import static org.robolectric.Shadows.shadowOf;

/** The channel as the app starts it: init, login on the launcher, session check, pay and its results, exit. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private SdkManager sdk;
    private Activity launcher;
    private MiCommplatform mi;

    @Before
    public void setUp() {
        mi = MiCommplatform.getInstance();
        // The MiCommplatform instance is shared by every test, so each flag a test changes is put
        // back here. With paid false, a pay page answers unpaid until a test sets it.
        mi.signedIn = null;
        mi.paid = false;
        mi.realNameVerified = true;
        mi.reportedOrders.clear();
        // The channel is taken from OrderPayManager rather than built here, so the tests use the
        // same instance the app uses.
        sdk = (SdkManager) OrderPayManager.getInstance().getChannel();
        launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // shutdownNow on both executors stops pending login or poll tasks from one test from
        // running into the next.
        sdk.scheduler.shutdownNow();
        sdk.pollScheduler.shutdownNow();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the pay page the service started, as Android would, and runs it. */
    private void payPage() {
        // The pay page must be the next activity the launcher started. It is then built from that
        // same intent, so the extras the channel put in reach PayListActivity.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(PayListActivity.class, started).setup();
        idle();
    }

    private static JniHost order() {
        // Both pay tests use "order-1" as the subtitle, and the paid test finds it as the reported
        // cpOrderId, so the subtitle is what goes out as the game's order id.
        JniHost order = new JniHost();
        order.setSubtitle("order-1");
        order.setLabel("gold60");
        return order;
    }

    @Test
    public void appStartInitsTheChannelAndItLogsInOnTheLauncher() {
        assertTrue(sdk.isInitialized());
        assertTrue(mi.userAgreed);
        // The count is taken before login, so the later check counts only this login's events.
        int events = Placeholder.getInstance().getCount();
        String[] result = new String[1];
        // The poll's own login stops earlier: the launcher lookup's intent action is a hidden string ("").
        sdk.login(launcher, new SdkManager.ResultCallback() {
            @Override
            public void onSuccess(String message) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int code, String message) {
                result[0] = "failed " + code;
            }
        });
        idle();
        assertEquals("ok", result[0]);
        assertTrue(sdk.loggedIn);
        assertEquals(MiCommplatform.account.getUid(), sdk.userId);
        assertEquals(MiCommplatform.account.getSessionId(), sdk.sessionId);
        assertEquals(events + 2, Placeholder.getInstance().getCount());  // login started, login done

        Future<?> poll = sdk.pollTask.future;
        sdk.login(launcher, null);
        idle();
        assertTrue("a later login's poll replaces the earlier one", poll.isCancelled());
    }

    @Test
    public void sessionCheckAfterLoginGoesToItsServerSettingAndStopsAtTheHiddenRequestMethod() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The latch opens on the first request to any path. A false result after 2 seconds shows
        // that no request arrived.
        CountDownLatch requested = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            requested.countDown();
            exchange.sendResponseHeaders(200, -1);
        });
        server.start();
        try {
            // serverUrl is static. Pointing it at the local server on its system-chosen port lets
            // the test see whether the session check sends anything.
            SdkManager.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/session";
            int events = Placeholder.getInstance().getCount();
            sdk.login(launcher, null);
            idle();
            // The POST's method name is a hidden string (""), which HttpURLConnection refuses before it
            // connects: no request reaches the server and no result is reported.
            assertFalse(requested.await(2, TimeUnit.SECONDS));
            assertEquals(events + 2, Placeholder.getInstance().getCount());  // the login's two events only
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void payLogsInThenTheUnpaidAnswerTakesTheFailPathAndAPaidOneIsReported() {
        DataCollectFactory stats = DataCollectFactory.getInstance();
        JniHost unpaid = order();
        sdk.pay(launcher, unpaid);
        idle();
        assertTrue(sdk.loggedIn);
        payPage();
        // The unpaid answer leaves status 1 on the order; the paid answer below leaves 0.
        assertEquals(1, unpaid.getStatus());
        assertEquals(3084, stats.numbers.get(stats.numbers.size() - 1).num);  // the pay page's failure count

        // paid is set only between the two orders, so the first page answered unpaid and the
        // second answers paid.
        mi.paid = true;
        JniHost paid = order();
        sdk.pay(launcher, paid);
        idle();
        payPage();
        assertEquals(0, paid.getStatus());
        assertEquals(3083, stats.numbers.get(stats.numbers.size() - 1).num);
        assertEquals("order-1", mi.reportedOrders.get(mi.reportedOrders.size() - 1).cpOrderId);
    }

    @Test
    public void payWithoutTheSdkSessionLogsInAgainAndRetriesOnce() {
        // With loggedIn already true, pay goes straight to the SDK. A userId that matches the
        // account afterwards shows the channel logged in again before its single retry.
        sdk.loggedIn = true;  // the channel thinks it is signed in; the SDK answers -102
        JniHost order = order();
        sdk.pay(launcher, order);
        idle();
        assertEquals(MiCommplatform.account.getUid(), sdk.userId);  // logged in again
        payPage();
        assertEquals(1, order.getStatus());  // the one retry was answered unpaid
    }

    @Test
    public void purchasesOfTwoPayTypesComeBackUnpaidToTheirOwnUnitsAndTheGame() {
        // Two launches with pay types 10 and 11. Each result comes back logged under GamePay with
        // its own type, in launch order.
        assertTrue(PayLauncher.launch(1, 600, 10, "60 gold", ""));
        idle();
        payPage();
        assertTrue(PayLauncher.launch(1, 300, 11, "30 gold", ""));
        idle();
        payPage();
        // The comparison is exact, including the space that ends each logged line.
        assertEquals(Arrays.asList("type 10 status 1 ", "type 11 status 1 "),
                ShadowLog.getLogsForTag("GamePay").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void backShowsTheExitDialogAndExitEndsTheGame() {
        sdk.login(launcher, null);
        idle();
        launcher.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog does not finish the activity. Only its positive button does, and that
        // button also kills the process.
        assertFalse(launcher.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
