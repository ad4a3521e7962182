/*
 * Shows a web page named by an intent extra inside a WebView, with a loading view, an error
 * overlay with a retry button, file upload, download prompts and a JavaScript bridge that sets the
 * activity result. onCreate configures the WebView and reads the extras, then loads the URL or
 * closes the activity if none was given, and wires up the three client objects. PageClient toggles
 * the loading view and overlay, using errorState to remember that the current page came from an
 * error. ChromeClient stores the upload callback, which onActivityResult later answers.
 * DownloadHandler asks before handing a download to DownloadClient, and JsBridge lets page scripts
 * set result code 2 or 3 or close the activity.
 */
package com.cyrabex;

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
import java.util.Locale;

import lib.common.util.text.codec.ByteDecoder;
import lib.common.util.text.codec.StringDecoder;
import lib.sdk.core.model.task.DownloadTask;
import app.cache.download.DownloadClient;
import lib.sdk.core.service.log.AppLog;

public class quponn extends Activity {
    /**
     * Used both to launch the chooser in openFileChooser and to match its answer in
     * onActivityResult; results with any other request code are ignored.
     */
    private static final int REQUEST_FILE_PICKER = 36865;

    public WebView webView;
    /**
     * Pending upload callback set by ChromeClient.onShowFileChooser; it is cleared after a value
     * is delivered for RESULT_OK or RESULT_CANCELED.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Error overlay, shown after a main-frame load error and hidden on page start, on link
     * navigation and when retry is pressed.
     */
    public RelativeLayout overlayLayout;
    /**
     * Written only through setErrorState; onPageFinished reads it to show the overlay again once
     * the page loaded after an error has finished.
     */
    public int errorState = 0; // 1 after a page load error, else 0

    /**
     * Updated by every progress callback from the WebView, with values from 0 to 100.
     */
    public int progress;
    /**
     * Every access is null-checked, because findViewById returns null when the layout lacks the
     * view.
     */
    public View loadingView = null;

    public TextView retryButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ByteDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 13) + requestCode + StringDecoder.decode(new byte[]{}, 141));
        if (resultCode == Activity.RESULT_OK) {
            // Only answers to the chooser request matter, and only while a callback is pending;
            // returning here leaves filePathCallback untouched.
            if (requestCode != REQUEST_FILE_PICKER || filePathCallback == null) {
                return;
            }
            // A result Intent without data yields an array holding one null Uri, not a null array.
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else {
            // Result codes other than OK and CANCELED return without answering, so the callback
            // stays pending.
            if (resultCode != Activity.RESULT_CANCELED) {
                return;
            }
            if (filePathCallback == null) {
                return;
            }
            // Passing null tells the WebView that the selection was cancelled.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity instead of going back in the page history; finish keeps
        // any result set earlier by JsBridge or onFreegetButtonClick.
        finish();
    }

    /**
     * Acts exactly like back: the activity closes.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Setup order matters: settings and zoom are configured before the load, and the URL is
     * captured as a final local, so the retry button reloads the same address later.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();

        setContentView(R.layout.m9v);

        loadingView = findViewById(R.id.txp);
        overlayLayout = findViewById(R.id.kyu);
        retryButton = findViewById(R.id.r10);

        // The overlay starts hidden and is shown only once an error has been reported.
        overlayLayout.setVisibility(View.GONE);

        TextView closeAdButton = findViewById(R.id.dyz);
        if (closeAdButton != null) {
            Locale current = getResources().getConfiguration().locale;
            // When the device language differs from a fixed code, the close button text is
            // replaced; otherwise the layout's text stays.
            if(!current.getLanguage().equalsIgnoreCase(ByteDecoder.decode(new byte[]{}, 144))) {
                closeAdButton.setText(ByteDecoder.decode(new byte[]{}, 63));
            }
        }

        webView = findViewById(R.id.h0j);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File access stays on for the WebView, but scripts loaded from file URLs cannot read
        // other file URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources inside HTTPS pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        final String url = intent.getStringExtra(ByteDecoder.decode(new byte[]{}, 41));
        String isTopBar = intent.getStringExtra(ByteDecoder.decode(new byte[]{}, 250));
        String websiteName;

        websiteName = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 67));
        // Built-in zoom is enabled only when the site-name extra equals one of two fixed values; a
        // missing or empty name disables it.
        if (!TextUtils.isEmpty(websiteName) && (websiteName.equals(StringDecoder.decode(new byte[]{}, 247)) || websiteName.equals(ByteDecoder.decode(new byte[]{}, 248)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;

        // Landscape keeps the default text zoom; only portrait with one specific site name changes
        // it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (!TextUtils.isEmpty(websiteName) && websiteName.equals(StringDecoder.decode(new byte[]{}, 92))) {
                // Text zoom scales with screen width against 860 px, rounded to two decimals and
                // capped at 1.0. Example: 720 px gives 0.837, rounded to 0.84, so zoom is 230 ×
                // 0.84 = 193; 1080 px gives 1.26, capped to 1.0, so zoom is 230.
                float displayWidth = getResources().getDisplayMetrics().widthPixels;
                float maxWidth = 860.0F;
                double scaleRatio = displayWidth / maxWidth;
                scaleRatio = new BigDecimal(scaleRatio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                scaleRatio = Math.min(scaleRatio, 1.0);
                double defaultTextZoom = 230.0;
                int customTextZoom = (int) (defaultTextZoom * scaleRatio);
                settings.setTextZoom(customTextZoom);
            }
        }

        // 加载URL
        if (url != null) {
            webView.loadUrl(url);
        } else {

            Locale current = getResources().getConfiguration().locale;
            if(current.getLanguage().equalsIgnoreCase(ByteDecoder.decode(new byte[]{}, 110))) {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 192), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, ByteDecoder.decode(new byte[]{}, 89), Toast.LENGTH_SHORT).show();
            }

            // finish does not return from onCreate, so the remaining setup below still runs for
            // this closing activity.
            finish(); // 关闭Activity
        }

        AppLog.i(ByteDecoder.decode(new byte[]{}, 13), ByteDecoder.decode(new byte[]{}, 72) + url);

        // Retry fades the button in over 300 ms, hides the overlay, and reloads the captured URL
        // only when it is non-empty.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                fadeIn.setDuration(300);

                fadeIn.start();


                if (webView != null) {

                    getOverlayLayout().setVisibility(View.GONE);


                    if (!TextUtils.isEmpty(url)) {


                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        // Resetting the state before the reload keeps onPageFinished from showing
                        // the overlay again unless a new error arrives.
                        setErrorState(0);
                        getWebView().loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Exposes JsBridge to page scripts under a fixed name; only its methods annotated with
        // @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), ByteDecoder.decode(new byte[]{}, 77));

        // With no site name, the title view keeps its layout text unless
        // ChromeClient.onReceivedTitle replaces it with the page title.
        if (websiteName != null) {
            TextView applicationTitleTextView = findViewById(R.id.tza);
            applicationTitleTextView.setText(websiteName);
        }

        // Any top-bar extra, even an empty one, removes the button from its parent and stretches
        // the WebView below the header view; this happens only if the button exists.
        if (isTopBar != null) {
            ImageButton filePickerButton = findViewById(R.id.vtl);

            if (filePickerButton != null) {
                ViewGroup filePickerParent = (ViewGroup) filePickerButton.getParent();
                if (filePickerParent != null) {
                    filePickerParent.removeView(filePickerButton);
                }

                // These are RelativeLayout parameters, so the BELOW rule applies only if the
                // WebView's parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                layoutParams.addRule(RelativeLayout.BELOW, R.id.xf0);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Closes with result code 2 and no data; JsBridge.giveReward uses the same code but attaches
     * the page's text.
     */
    public void onFreegetButtonClick(View v) {

        // 返回
        int NORMAL_EXIT_RESULT_CODE = 2;
        setResult(NORMAL_EXIT_RESULT_CODE);
        finish(); // 关闭Activity
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the activity, so the WebView never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a system chooser around a content-picking intent; the pick comes back to
     * onActivityResult under REQUEST_FILE_PICKER.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 111));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 30));
        intent.setType(ByteDecoder.decode(new byte[]{}, 45));

        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 108)), REQUEST_FILE_PICKER);
    }

    /**
     * Keeps the loading view and error overlay in step with page loads, and sends unrecognised
     * links to other apps.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            Log.d(ByteDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 203));

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // onPageStarted hides the overlay for the page loaded after an error, so it is shown
            // again here while errorState is still 1.
            if (getErrorState() == 1 && getOverlayLayout() != null) {
                getOverlayLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 224));
            // Hides the overlay for every load, including those started by the error handlers
            // below.
            getOverlayLayout().setVisibility(View.GONE);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 188) + description);

            // The error flag is set before the replacement loads below, so their onPageFinished
            // brings the overlay back.
            setErrorState(1);

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // Both loads target the same WebView, because view and getWebView() refer to the
                // one set up in onCreate.
                view.loadUrl(ByteDecoder.decode(new byte[]{}, 201));
                getWebView().loadUrl(ByteDecoder.decode(new byte[]{}, 211) + ByteDecoder.decode(new byte[]{}, 227));
            }

            if (getOverlayLayout() != null) {
                getOverlayLayout().setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed subresources such as images or scripts are ignored; only a main-frame failure
            // shows the overlay.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.d(ByteDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 198) + error);

            setErrorState(1);

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 138));
                getWebView().loadUrl(ByteDecoder.decode(new byte[]{}, 129) + StringDecoder.decode(new byte[]{}, 178));
            }

            if (getOverlayLayout() != null) {
                getOverlayLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 228));

            // Any navigation from a link hides the overlay, even before knowing whether the
            // WebView keeps the URL.
            getOverlayLayout().setVisibility(View.GONE);

            // URLs with either of two prefixes return false, so the WebView loads them itself; all
            // other URLs are sent to an external activity.
            if (url.startsWith(ByteDecoder.decode(new byte[]{}, 240)) || url.startsWith(StringDecoder.decode(new byte[]{}, 4))) {

                return false;
            }

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(ByteDecoder.decode(new byte[]{}, 96), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If no activity can be started, for example when none handles the URI, the
                // WebView loads the URL itself.
                return false;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 4), ByteDecoder.decode(new byte[]{}, 114));
            // Returning true means the WebView waits for filePathCallback to receive a value,
            // which onActivityResult supplies.
            filePathCallback = filePath;

            openFileChooser();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(ByteDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 86) + newProgress);
            progress = newProgress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder.decode(new byte[]{}, 198), ByteDecoder.decode(new byte[]{}, 211) + message);
            // The title and button text default to one pair and switch to another when the device
            // language differs from a fixed code.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 53);
            String sub = StringDecoder.decode(new byte[]{}, 141);
            Locale current = getResources().getConfiguration().locale;
            if (!current.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 1))) {
                title = ByteDecoder.decode(new byte[]{}, 248);
                sub = StringDecoder.decode(new byte[]{}, 159);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(sub, null);
            // The key listener consumes every key, back included, and the dialog cannot be
            // cancelled, so only its button closes it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(ByteDecoder.decode(new byte[]{}, 246), ByteDecoder.decode(new byte[]{}, 46) + keyCode + ByteDecoder.decode(new byte[]{}, 242) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed right after it is shown, so page script continues without
            // waiting for the button.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(ByteDecoder.decode(new byte[]{}, 31), ByteDecoder.decode(new byte[]{}, 249) + title);
            Intent intent = getIntent();
            // The page title replaces the title view only when this extra is missing or empty.
            String name = intent.getStringExtra(ByteDecoder.decode(new byte[]{}, 88));

            TextView applicationTitleTextView = findViewById(R.id.tza);
            if (name == null || name.length() == 0) {
                applicationTitleTextView.setText(title);
            }
        }

    }

    /**
     * Asks the user to confirm each WebView download, then hands it to the shared DownloadClient.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Overwritten by every request, even while a dialog is already open, so confirming
         * downloads the latest URL. Example: requests for A then B before confirming download B
         * only.
         */
        public String downloadUrl;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            promptDownload(url);
        }

        public final void promptDownload(String url) {
            this.downloadUrl = url;
            // Only one dialog exists at a time; both buttons and cancellation reset the field, so
            // the next request builds a new dialog.
            if (dialog == null) {
                String title = ByteDecoder.decode(new byte[]{}, 25);
                String message = StringDecoder.decode(new byte[]{}, 182);
                String confirm = ByteDecoder.decode(new byte[]{}, 82);
                String cancel = StringDecoder.decode(new byte[]{}, 134);
                Locale current = getResources().getConfiguration().locale;
                if (!current.getLanguage().equalsIgnoreCase(ByteDecoder.decode(new byte[]{}, 129))) {
                    title = StringDecoder.decode(new byte[]{}, 221);
                    message = StringDecoder.decode(new byte[]{}, 27);
                    confirm = StringDecoder.decode(new byte[]{}, 123);
                    cancel = ByteDecoder.decode(new byte[]{}, 53);
                }

                dialog = new AlertDialog.Builder(quponn.this)
                        .setTitle(title).setMessage(message).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.confirmDownload(DownloadHandler.this.downloadUrl);
                                DownloadHandler.this.dialog = null;
                            }
                        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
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
                // Touches outside the dialog do not close it; back still cancels it through the
                // OnCancelListener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        private void confirmDownload(String url) {

            startDownload(url);
        }

        /**
         * Only the task's url and title reach the client, through a ReportEvent. Its id is a fixed
         * prefix plus the current time in milliseconds, so requests in different milliseconds get
         * different ids.
         */
        public final void startDownload(String url) {

            DownloadTask downloadTask = new DownloadTask();
            downloadTask.router = 0;
            downloadTask.tracker = 0;
            downloadTask.type = 1;
            downloadTask.title = (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 48)) ? ByteDecoder.decode(new byte[]{}, 4) : StringDecoder.decode(new byte[]{}, 180));
            downloadTask.url = url;
            downloadTask.status = 0;
            DownloadClient downloadClient = DownloadClient.getInstance(quponn.this);

            DownloadClient.ReportEvent r = new DownloadClient.ReportEvent(downloadTask.url);
            r.setTitle(downloadTask.title);
            r.setId(ByteDecoder.decode(new byte[]{}, 76) + System.currentTimeMillis());

            downloadClient.startTask(r);
        }
    }

    /**
     * Methods called by page scripts. setResult only records the result; the activity stays open
     * until goback or another exit closes it, and a later call replaces an earlier result.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String text) {
            // Code 2 with the page's text in an extra, the same code used by onFreegetButtonClick.
            int NORMAL_EXIT_RESULT_CODE = 2;

            Intent intent = new Intent();
            intent.putExtra(ByteDecoder.decode(new byte[]{}, 242), text);

            setResult(NORMAL_EXIT_RESULT_CODE, intent);
        }

        @JavascriptInterface
        public void jumpTo(String text) {
            // Code 3 with the page's text in an extra.
            int JUMP_EXIT_RESULT_CODE = 3;

            Intent intent = new Intent();
            intent.putExtra(ByteDecoder.decode(new byte[]{}, 43), text);

            setResult(JUMP_EXIT_RESULT_CODE, intent);
        }

        @JavascriptInterface
        public void goback() {

            onBackPressed();
        }
    }

    private WebView getWebView() {
        return webView;
    }

    private int getErrorState() {
        return errorState;
    }

    private RelativeLayout getOverlayLayout() {
        return overlayLayout;
    }

    /**
     * Only 0 and 1 are written: 1 by the error callbacks and 0 by the retry button.
     */
    private int setErrorState(int state) {
        errorState = state;
        return state;
    }

}
