/*
 * Adds each wallet pay fragment to a bare Activity with the same kind of arguments and watches the
 * result query through the subclasses below. Those subclasses copy each onQuery answer into a
 * shared static slot before passing it on. The QQ test expects the fragment to start an Activity
 * whose data is the payInfo URL, show its dialog, and query "unpaid" after the host pauses and
 * resumes. The Alipay test expects the dialog to stay up and no query at all.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The billing's wallet pay pages: the QQ page opens the wallet and asks the result on return; the Alipay call stops at its hidden class name. */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentsTest {
    /**
     * A one-element array, so the static nested pages can write it. Each test resets it to null
     * before adding its fragment, because a stale answer from another test would satisfy the
     * polling loops.
     */
    static final String[] queried = new String[1];

    /** The QQ page, noting the billing's answer. */
    public static class QQPage extends HyQQWapFragment {
        @Override
        public void onQuery(String result) {
            queried[0] = result;
            super.onQuery(result);
        }
    }

    /** The Alipay page, noting the billing's answer. */
    public static class AlipayPage extends HyAlipayFragment {
        @Override
        public void onQuery(String result) {
            queried[0] = result;
            super.onQuery(result);
        }
    }

    /**
     * The arguments the fragments read: the wallet pay type, the pay info under test, and an empty
     * notify URL.
     */
    private static Bundle pay(String payInfo) {
        Bundle args = new Bundle();
        args.putString("payType", "wallet");
        args.putString("payInfo", payInfo);
        args.putString("notifyUrl", "");
        return args;
    }

    @Test
    public void qqWalletPageAsksTheResultWhenThePlayerComesBack() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        queried[0] = null;
        HyQQWapFragment page = new QQPage();
        page.setArguments(pay("https://wallet.invalid/pay?order=7"));
        host.get().getFragmentManager().beginTransaction().add(page, "pay").commitNow();
        Intent wallet = null;
        // Polls up to 100 times at 10 ms, about one second, because the start is not seen right
        // after commitNow. If it never comes, wallet stays null and the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && wallet == null; i++) {
            Thread.sleep(10);
            wallet = shadowOf(host.get()).getNextStartedActivity();
        }
        assertEquals("https://wallet.invalid/pay?order=7", wallet.getDataString());
        assertTrue(page.dialog.isShowing());

        host.pause().resume();  // back from the wallet
        // Each round also runs the main-looper tasks due within the next second, so work posted on
        // resume can reach onQuery.
        for (int i = 0; i < 100 && queried[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("unpaid", queried[0]);
    }

    @Test
    public void alipayCallStopsAtItsHiddenClassName() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        queried[0] = null;
        HyAlipayFragment page = new AlipayPage();
        page.setArguments(pay("resultStatus={9000}"));
        host.get().getFragmentManager().beginTransaction().add(page, "pay").commitNow();
        // The fixed sleep and ten idle seconds give the call time to finish. queried must still be
        // null afterwards, because the call never gets as far as a query.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(queried[0]);
        assertTrue(page.dialog.isShowing());
    }
}
