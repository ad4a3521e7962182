/*
 * Tests WebViewActivity opened the way the app opens it: ClassLookup.openPage starts an intent,
 * and that intent is used to build the Activity. The tests cover the script bridge's result codes,
 * mixed-content blocking, the new-task flag when the page is opened from the Application, the
 * error overlay and its retry, errors for subresources, the file chooser round trip and the
 * download confirmation prompt. DownloadClient and TaskDatabase keep static instances, so @After
 * unregisters and clears them.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yh.mnnxj.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import app.cache.download.DownloadClient;
import app.cache.db.TaskDatabase;
import app.core.share.data.model.ClassLookup;

/** The in-app web page, opened as the app opens it (ClassLookup.openPage). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A page bundled with the app's assets, so loading it needs no network.
     */
    static final String URL = "file:///android_asset/agreement.html";

    /**
     * Opens the page from a plain started Activity, drains the looper so the start goes through,
     * and builds the WebViewActivity from the captured intent.
     */
    static WebViewActivity open(String url, String title) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ClassLookup.getInstance().openPage(game, url, title);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @After
    public void forgetDownloads() {
        // The download client is registered on the default EventBus, so it is unregistered before
        // the static reference is dropped; a fresh one is then created on the next use.
        if (DownloadClient.instance != null) {
            EventBus.getDefault().unregister(DownloadClient.instance);
            DownloadClient.instance = null;
        }
        TaskDatabase.instance = null;
    }

    @Test
    public void loadsTheUrlAndAnswersItsScriptWithResultsTwoAndThreeAndGoBack() throws Exception {
        WebViewActivity page = open(URL, "Events");
        // The shadow records loaded URLs and the registered JavaScript interfaces.
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        // The bridge is looked up under the name it was registered with.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web.getJavascriptInterface("");
        ShadowActivity result = shadowOf(page);

        // giveReward sets result code 2 and puts the JSON string, unchanged, into the result
        // intent.
        bridge.giveReward("{\"gold\":5}");
        assertEquals(2, result.getResultCode());
        assertEquals("{\"gold\":5}", result.getResultIntent().getStringExtra(""));
        // jumpTo sets result code 3 and carries the target.
        bridge.jumpTo("shop");
        assertEquals(3, result.getResultCode());
        assertEquals("shop", result.getResultIntent().getStringExtra(""));
        // goback finishes the page.
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageLoadsNoPlainHttpContentIntoASecurePage() {
        WebViewActivity page = open(URL, null);
        // MIXED_CONTENT_NEVER_ALLOW blocks http resources inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void aPageOpenedFromTheApplicationStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting an Activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        ClassLookup.getInstance().openPage(app, URL, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aFailedLoadShowsTheErrorOverlayWhoseRetryLoadsAgain() {
        WebViewActivity page = open(URL, null);
        WebView webView = page.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The older error callback, with an error code, a description and the failing URL.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL);
        // On error the overlay replaces the spinner.
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        assertEquals(View.GONE, page.progressView.getVisibility());
        // Retry hides the overlay, shows the spinner, loads the same URL again and resets
        // loadState to 0.
        page.retryView.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, page.progressView.getVisibility());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, page.loadState);

        // The prefixes of the page's own links are hidden strings (""): every link stays in the page,
        // none is handed to another app.
        assertFalse(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        // No intent was started, so tel: did not leave the page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anImageThatFailsToLoadLeavesThePageShown() {
        WebViewActivity page = open(URL, null);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A request for a part of the page, not its main frame (isForMainFrame() is false).
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);

        // The error is for a request that is not the main frame, and it comes with a null error
        // object.
        client.onReceivedError(page.webView, image, null);
        // The overlay stays hidden and loadState stays 0, so a failed subresource leaves the page
        // as it was.
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(0, page.loadState);
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theFileChooserAsksWithRequest36865AndHandsThePickedFileToThePage() {
        WebViewActivity page = open(URL, null);
        // An array holder lets the callback lambda store the picked URIs.
        Uri[][] picked = new Uri[1][];
        // Null chooser parameters have to be accepted.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, uris -> picked[0] = uris, null);

        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The page has to ask with request code 36865 for the result to be routed back to the
        // callback.
        assertEquals(36865, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        // Returns RESULT_OK with one picked content URI as the intent data.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
        // The callback is cleared after it has been answered.
        assertNull(page.filePathCallback);
    }

    @Test
    public void aDownloadAsksFirstAndGoesToTheDownloadClientOnYes() {
        WebViewActivity page = open(URL, null);
        String apk = "file:///android_asset/game.apk";
        // The listener receives the URL, user agent, content disposition, MIME type and length.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 10);

        // The download is not started at once; a confirmation dialog comes first.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The client takes the url, then stops where it cuts the file name at a hidden separator ("").
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // The URL is recorded in autoStartByKey before the client fails.
        assertTrue(DownloadClient.getInstance(page.getApplicationContext()).autoStartByKey.containsKey(apk));
    }

    @Test
    public void aDownloadPromptLeftWithTheBackKeyLetsTheNextDownloadAskAgain() {
        WebViewActivity page = open(URL, null);
        String apk = "file:///android_asset/game.apk";
        shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 10);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The back key cancels the prompt without either button being pressed.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        // The same download is requested again after the cancel.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/octet-stream", 10);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The second request has to get a new dialog that shows, not be blocked or handed the
        // first one.
        assertTrue(second != first && second.isShowing());
    }
}
