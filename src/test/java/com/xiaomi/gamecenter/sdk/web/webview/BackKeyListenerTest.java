/*
 * Presses back on one SdkWebView in three stages and checks each answer. Before onReady, the key
 * reaches the page as an onSdkEvent call with an empty argument. After the routes list and detail
 * are recorded, it dispatches list. Once the WebView reports history, it calls goBack.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back on the game-centre's web page: an event before the page is ready, then its routes, then the web history. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyListenerTest {

    /**
     * Builds a new listener for each press, so any state carried between presses lives in the
     * page. Only an ACTION_DOWN event is sent.
     */
    private static boolean back(SdkWebView page) {
        return new BackKeyListener(page).onKey(page.getWebView(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesThroughRoutesThenHistory() {
        SdkWebView page = new SdkWebView(RuntimeEnvironment.getApplication());
        WebView web = page.getWebView();
        assertTrue(back(page));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onSdkEvent(\"\")"));

        page.onReady();
        page.onRoute("list");
        page.onRoute("detail");
        assertTrue(back(page));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("dispatchRoute(\"list\")"));

        shadowOf(web).setCanGoBack(true);
        assertTrue(back(page));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
