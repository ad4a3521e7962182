/*
 * Hosts one WebView screen whose URL, title, zoom and close-button layout come from intent extras
 * read in onCreate. onCreate sets up the WebView and loads the URL, or shows a toast and finishes
 * when no URL is given. It then attaches four helpers: PageClient shows and hides the progress and
 * error views around each load, ChromeClient handles progress, titles, alerts and file inputs,
 * DownloadHandler asks before each download, and JsBridge lets page script set the activity result
 * or close the screen. The shared loadState field links load errors, the retry button and the
 * error view, while filePathCallback carries a file pick from ChromeClient to onActivityResult.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.mnnxj.mi.R;

import java.math.BigDecimal;

import sdk.common.text.codec.strings.Placeholder;
import sdk.common.text.codec.strings.StringDecoder;
import sdk.core.base.internal.host.BannerHost;
import sdk.core.base.internal.log.Logger2;
import sdk.core.base.model.track.ActivityTracker;

/**
 * Shows a web page in an in-app WebView.
 */
public class WebViewActivity extends Activity {

    /**
     * The single WebView that the clients, the retry button and the layout changes in onCreate all
     * act on.
     */
    public WebView webView;
    /**
     * Shown while a page loads and hidden when it finishes or fails; every use is guarded by a
     * null check.
     */
    public View progressView = null;
    /**
     * Hidden at start and whenever a page starts or a link is followed, shown after a main-frame
     * load error.
     */
    public RelativeLayout errorLayout;
    public TextView retryView;

    /**
     * 0 during a normal load, 1 after a load error; only the retry button sets it back to 0, and
     * onPageFinished shows the error layout only while it is 1.
     */
    public int loadState = 0;
    /**
     * Last progress value, 0 to 100, stored by ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * Pending answer for the page's file input; ChromeClient.onShowFileChooser stores it and
     * onActivityResult answers it and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Request code that lets onActivityResult tell the file chooser's result apart from any other
     * request.
     */
    private final static int FILECHOOSER_RESULTCODE = 36865;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_web_view);

        progressView = findViewById(R.id.progress_view);
        errorLayout = findViewById(R.id.error_layout);
        retryView = findViewById(R.id.retry_view);

        // Stays hidden until a load error occurs.
        errorLayout.setVisibility(View.GONE);

        TextView titleBack = findViewById(R.id.title_back);
        if (titleBack != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            // The back label keeps its layout text only when the device language equals the
            // decoded code; any other language gets a replacement text.
            boolean languageMatches = language.equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 239));
            if (!languageMatches) {
                titleBack.setText(Placeholder.decode(new byte[] { }, 40));
            }
        }

        // Initialize the WebView
        webView = findViewById(R.id.web_view);
        // Settings are applied before any URL is loaded, so the first page already runs with them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs may not read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode only exists from API 21; NEVER_ALLOW blocks insecure resources on
        // secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // setSafeBrowsingEnabled only exists from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 26)
            webSettings.setSafeBrowsingEnabled(true);

        Intent intent = getIntent();
        // Three extras drive the screen: the URL to load, a flag whose mere presence removes the
        // close button, and a scene string used for zoom, text size and the title.
        final String url = intent.getStringExtra(Placeholder.decode(new byte[] { }, 17));
        String noButton = intent.getStringExtra(StringDecoder.decode(new byte[] { }, 233));
        String scene = intent.getStringExtra(StringDecoder.decode(new byte[] { }, 132));
        // Built-in zoom is on only for two specific scene values; any other scene, or none, turns
        // it off.
        if (!TextUtils.isEmpty(scene)) {
            final boolean enableZoom = scene.equals(StringDecoder.decode(new byte[] { }, 47)) ||
                    scene.equals(Placeholder.decode(new byte[] { }, 190));
            webSettings.setBuiltInZoomControls(enableZoom);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        Configuration configuration = getResources().getConfiguration();
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Adjust the text zoom in portrait mode for one scene
                if (!TextUtils.isEmpty(scene)
                        && scene.equals(Placeholder.decode(new byte[] { }, 41))) {
                    // Text zoom scales with screen width against 860 pixels, capped at 100 percent
                    // of 230. For example, 720 pixels gives 0.837, which rounds to 0.84, so the
                    // zoom is 193; 1080 pixels gives 1.26, which is capped to 1, so the zoom is
                    // 230.
                    float width = getResources().getDisplayMetrics().widthPixels;
                    float f = width / 860f;
                    // The ratio is rounded half up to two decimals before the cap, so the zoom
                    // moves in steps of 0.01.
                    BigDecimal decimal = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP);
                    double zoom = Math.min(decimal.doubleValue(), 1);
                    final int intZoom = (int)(230 * zoom);
                    webSettings.setTextZoom(intZoom);
                }
                break;
        }

        // Load the url passed in the intent.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String msg = language.equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 84))
                    ? StringDecoder.decode(new byte[] { }, 84) : StringDecoder.decode(new byte[] { }, 120);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        }
        String logMsg = StringDecoder.decode(new byte[] { }, 158) + url;
        Logger2.log(StringDecoder.decode(new byte[] { }, 240), logMsg);

        // Retry fades the button's alpha from 0 to 1 over 300 ms, hides the error layout and
        // reloads the URL from the intent; with an empty URL it only hides the error layout.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA,
                        0f, 1f);
                animator.setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        // Show the progress view while reloading.
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }

                        // Reload the web view.
                        loadState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // Set up the clients and expose functions to the web page.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.addJavascriptInterface(new JsBridge(), Placeholder.decode(new byte[] { }, 10));

        // Set the title
        if (scene != null) {
            // A non-null scene becomes the initial title; ChromeClient.onReceivedTitle may later
            // replace it with the page title.
            TextView titleView = findViewById(R.id.title_view);
            titleView.setText(scene);
        }

        // Remove the close button and let the WebView fill the space below the title bar
        if (noButton != null) {
            // When the flag extra is present, the close button is removed and the WebView gets new
            // params that fill everything below title_bar with no margins, replacing the params
            // from the layout.
            ImageButton closeButton = findViewById(R.id.close_button);
            if (closeButton != null) {
                ViewGroup viewGroup = (ViewGroup)closeButton.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(closeButton);
                }

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.title_bar);
                params.setMargins(0,0,0,0);
                webView.setLayoutParams(params);
            }
        }

    }

    public void onFreegetButtonClick (View view) {
        // Result code 2 with no data, then the screen closes; JsBridge.giveReward uses the same
        // code but adds the reward extra.
        setResult(2);
        finish();
    }

    public void onCloseButtonClick (View view) {
        // The close button goes through onBackPressed, so it finishes the screen the same way the
        // back key does.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen and never steps back through the WebView's page history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so it never reaches the
        // WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a chooser to pick a file for the web page's file input.
     */
    public final void startFileChooser() {
        // Builds an intent from a decoded action, category and MIME type and wraps it in a
        // chooser; the pick returns to onActivityResult under FILECHOOSER_RESULTCODE.
        Intent intent = new Intent(StringDecoder.decode(new byte[] { }, 220));
        intent.addCategory(StringDecoder.decode(new byte[] { }, 34));
        intent.setType(Placeholder.decode(new byte[] { }, 124));
        startActivityForResult(Intent.createChooser(intent,
                Placeholder.decode(new byte[] { }, 21)), FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String msg = Placeholder.decode(new byte[] { }, 135) + requestCode +
                StringDecoder.decode(new byte[] { }, 38);
        Log.d(StringDecoder.decode(new byte[] { }, 240), msg);

        // 判断返回值，看是否正确
        switch (resultCode) {
            // An OK result answers the callback only for the chooser's request code, with a
            // one-element array holding the picked Uri, or a null element when no data came back.
            case Activity.RESULT_OK:
                if (requestCode != FILECHOOSER_RESULTCODE
                        || filePathCallback == null) {
                    return;
                }
                Uri result = intent == null ? null : intent.getData();
                filePathCallback.onReceiveValue(new Uri[] { result });
                break;
            // A canceled result answers any pending callback with null, whatever the request code.
            case Activity.RESULT_CANCELED:
                if (filePathCallback == null) {
                    return;
                }
                filePathCallback.onReceiveValue(null);
                break;
            // Any other result code returns early and leaves the callback pending.
            default:
                return;
        }

        // Cleared after answering, so a later result cannot reach the same callback again.
        filePathCallback = null;
    }

    /**
     * Functions exposed to the web page as JavaScript functions.
     */
    public final class JsBridge {

        /*
        * Receives reward info from the web page and sets it as the result.
        * */
        @JavascriptInterface
        public void giveReward(String rewardInfo) {
            // Sets result code 2 with the page's reward string under a decoded key; the screen
            // stays open until the page calls goback or the user leaves.
            Intent intent = new Intent();
            intent.putExtra(Placeholder.decode(new byte[] { }, 107), rewardInfo);
            setResult(2, intent);
        }

        /*
        * Receives a jump target from the web page and sets it as the result.
        * */
        @JavascriptInterface
        public void jumpTo(String activityStatus) {
            Intent intent = new Intent();
            // Sets result code 3 with the page's string; each setResult call replaces the previous
            // result, so the last call before finish wins.
            intent.putExtra(Placeholder.decode(new byte[] { }, 190), activityStatus);
            setResult(3, intent);
        }

        /*
        * Lets the web page close this screen.
        * */
        @JavascriptInterface
        public void goback() {
            // Closes the screen on the page's request; JavaScript interface methods are called on
            // a WebView background thread, not the main thread.
            onBackPressed();
        }
    }

    /**
     * Handles page load events and errors.
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every load, including the replacement pages loaded from onReceivedError.
            Log.d(Placeholder.decode(new byte[] { }, 68),
                    StringDecoder.decode(new byte[] { }, 231));

            // Hide the progress view when web page is loaded
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            // Show the error view if loading failed
            if (loadState == 1 && errorLayout != null) {
                // onPageStarted hides the error layout, so this restores it after an error page
                // finishes loading; loadState keeps the error state across both callbacks.
                errorLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(Placeholder.decode(new byte[] { }, 124),
                    Placeholder.decode(new byte[] { }, 160));

            // Hides any old error at the start of each new page; a failed load puts it back
            // through onReceivedError or onPageFinished.
            errorLayout.setVisibility(View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            String msg = Placeholder.decode(new byte[] { }, 99) + description;
            Log.d(Placeholder.decode(new byte[] { }, 23), msg);
            // Stays 1 until the retry button resets it, so every later onPageFinished keeps the
            // error layout visible.
            loadState = 1;

            // Hide the progress view
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            // Replace the failed page
            if (view != null) {
                // view and webView are the same WebView, since this client is set only on it; the
                // failed page is replaced by decoded URLs.
                view.loadUrl(StringDecoder.decode(new byte[] { }, 55));
                webView.loadUrl(Placeholder.decode(new byte[] { }, 206) +
                        StringDecoder.decode(new byte[] { }, 2));
            }

            // Show the error view
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Runs on API 23 and newer; errors in sub-resources such as images are ignored, so
            // only a failed main page triggers the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            String msg = StringDecoder.decode(new byte[] { }, 199) + error;
            Log.d(StringDecoder.decode(new byte[] { }, 122), msg);
            loadState = 1;

            // Hide the progress view
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            // Replace the failed page
            if (view != null) {
                // Replaces the failed page in the same way as the older error callback.
                view.loadUrl(StringDecoder.decode(new byte[] { }, 100));
                webView.loadUrl(Placeholder.decode(new byte[] { }, 130) +
                        StringDecoder.decode(new byte[] { }, 252));
            }

            // Show the error view
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        // Decide which urls the WebView loads itself and which go to another app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hides the error layout on each navigation. URLs with either of two decoded prefixes
            // return false, so the WebView loads them itself. Any other URL goes to another app
            // through a decoded intent action and returns true, so the WebView does not load it.
            // If parsing or startActivity throws, for example because no app handles the URL,
            // false lets the WebView try to load it.
            Log.d(StringDecoder.decode(new byte[] { }, 55),
                    StringDecoder.decode(new byte[] { }, 245));

            // close loading error view
            errorLayout.setVisibility(View.GONE);

            // The WebView loads these urls itself
            if (url.startsWith(StringDecoder.decode(new byte[] { }, 147)) ||
                    url.startsWith(StringDecoder.decode(new byte[] { }, 121))) {
                return false;
            }

            // Hand any other url to another app
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[] { }, 111), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Handles alerts, progress, titles and file choosers for the web page.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String msg = StringDecoder.decode(new byte[] { }, 176) + newProgress;
            Log.d(StringDecoder.decode(new byte[] { }, 212), msg);
            // Stores the latest progress in the activity's progress field.
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String msg = Placeholder.decode(new byte[] { }, 13) + title;
            Log.d(Placeholder.decode(new byte[] { }, 62), msg);

            // Keep the title from the intent if one was given
            String configTitle = getIntent().getStringExtra(StringDecoder.decode(new byte[] { }, 170));
            TextView titleView = findViewById(R.id.title_view);
            if (configTitle == null || configTitle.length() == 0) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            String msg = Placeholder.decode(new byte[] { }, 239) + message;
            Log.d(Placeholder.decode(new byte[] { }, 15), msg);
            // The dialog's title and button text depend on whether the device language matches a
            // decoded code.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String language = getResources().getConfiguration().locale.getLanguage();
            boolean languageMatches = language.equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 186));
            String title = languageMatches ? StringDecoder.decode(new byte[] { }, 18) :
                    Placeholder.decode(new byte[] { }, 14);
            String button = languageMatches ? Placeholder.decode(new byte[] { }, 152) :
                    Placeholder.decode(new byte[] { }, 201);
            builder
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(button, null);
            // Together with setCancelable(false), this key listener consumes every key, including
            // back, so only the button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String msg = Placeholder.decode(new byte[] { }, 137) + keyCode +
                            Placeholder.decode(new byte[] { }, 170) + event;
                    Log.v(Placeholder.decode(new byte[] { }, 123), msg);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed at once, so page script goes on running without waiting for
            // the dialog to close.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri
                []> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(Placeholder.decode(new byte[] { }, 74),
                    Placeholder.decode(new byte[] { }, 222));
            // Stores the callback on the activity, replacing any earlier one, so onActivityResult
            // can answer it; returning true tells the WebView that the app handles the file input.
            WebViewActivity.this.filePathCallback = filePathCallback;

            startFileChooser();
            return true;
        }
    }

    /**
     * Asks for confirmation before starting a download.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Non-null while the confirm dialog is open, which keeps a second download from opening a
         * second dialog.
         */
        public Dialog dialog;
        /**
         * Updated on every download request, even while the dialog is open, so confirming starts
         * the most recent URL.
         */
        public String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            showConfirmDialog(url);
        }

        public final void showConfirmDialog (final String url) {
            pendingUrl = url;
            // Texts default to one set and switch to another when the device language differs from
            // a decoded code.
            if (dialog == null) {
                String language = getResources().getConfiguration().locale.getLanguage();
                String title = Placeholder.decode(new byte[] { }, 133);
                String message = Placeholder.decode(new byte[] { }, 83);
                String yesBtn = Placeholder.decode(new byte[] { }, 242);
                String noBtn = Placeholder.decode(new byte[] { }, 0);
                if (!language.equalsIgnoreCase(Placeholder.decode(new byte[] { }, 123))) {
                    title = StringDecoder.decode(new byte[] { }, 130);
                    message = StringDecoder.decode(new byte[] { }, 17);
                    yesBtn = Placeholder.decode(new byte[] { }, 37);
                    noBtn = StringDecoder.decode(new byte[] { }, 91);
                }

                // Confirm, decline and cancel all clear dialog, so the next download can open a
                // new confirm dialog.
                dialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(pendingUrl);
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).show();
                // Tapping outside does not dismiss the dialog; back still cancels it through the
                // cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startDownload (String url) {
            // Builds a tracker with fixed counters, a language-dependent label and the URL. It
            // then passes BannerHost an AdEvent with that URL, the label as title and a message
            // ending in the current time in milliseconds. This method does not fetch the URL
            // itself.
            ActivityTracker activityTracker = new ActivityTracker();
            activityTracker.adSlots = 0;
            activityTracker.requestCount = 0;
            activityTracker.displayCount = 1;
            activityTracker.loadState = getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(Placeholder.decode(new byte[] { }, 168))
                    ? StringDecoder.decode(new byte[] { }, 25) :
                    Placeholder.decode(new byte[] { }, 168);
            activityTracker.url = url;
            activityTracker.index = 0;

            BannerHost banner = BannerHost.getBannerHost(WebViewActivity.this);
            BannerHost.AdEvent adEvent = new BannerHost.AdEvent(activityTracker.url);
            adEvent.setTitle(activityTracker.loadState);
            adEvent.setMessage(Placeholder.decode(new byte[] { }, 116) + System.currentTimeMillis());
            banner.backupHost(adEvent);
        }
    }

}
