// Stand-in for the game-centre SDK's web page view: a WebView whose page tells through its "sdk" JavaScript
// interface when it is ready and which in-page routes it went through; back (the SDK's BackKeyListener) goes
// back through those routes, then the WebView's history; events go to the page as a JavaScript call.
package com.xiaomi.gamecenter.sdk.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class SdkWebView extends FrameLayout {

    /** The in-page routes the page went through. */
    public static class HistoryManager {
        private final Deque<String> routes = new ArrayDeque<>();

        public synchronized void push(String route) {
            routes.push(route);
        }

        /** The route before the current one, leaving it current; "" when there is none. */
        public synchronized String gobackHistory() {
            if (routes.size() < 2) {
                return "";
            }
            routes.pop();
            return routes.peek();
        }
    }

    public final HistoryManager historyManager = new HistoryManager();
    private final WebView webView;
    private volatile boolean ready;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "sdk");
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView);
    }

    public static boolean isReady(SdkWebView view) {
        return view.ready;
    }

    public WebView getWebView() {
        return webView;
    }

    @JavascriptInterface
    public void onReady() {
        ready = true;
    }

    @JavascriptInterface
    public void onRoute(String route) {
        historyManager.push(route);
    }

    public void dispatchHistory(String route) {
        webView.evaluateJavascript("window.dispatchRoute && window.dispatchRoute(" + org.json.JSONObject.quote(route) + ")", null);
    }

    public void sendEvent(String event) {
        webView.evaluateJavascript("window.onSdkEvent && window.onSdkEvent(" + org.json.JSONObject.quote(event) + ")", null);
    }
}
