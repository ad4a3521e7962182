/*
 * Handles the back key for an SdkWebView. On a back press it first replays an entry from the
 * view's own history manager, then falls back to the WebView's browsing history. While the view is
 * not ready, it consumes the key after sending an event. Returning false lets the key reach the
 * next handler.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import stringguard.runtime.core.codec.decoder.ByteDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView sdkWebView) {
        this.webView = sdkWebView;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // When the proxy reports isSupported, its boxed Boolean becomes the result and the rest of
        // the body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the down half of a back press is acted on, so the matching up event and every other
        // key return false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (SdkWebView.isReady(this.webView)) {
                Logger.e(ByteDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 177));
                Logger.e(ByteDecoder.decode(new byte[]{}, 130));
                String gobackHistory = this.webView.historyManager.gobackHistory();
                Logger.e(StringDecoder.decode(new byte[]{}, 158) + gobackHistory);
                // A non-empty entry from the history manager wins over the WebView's own back
                // stack and consumes the key.
                if (!TextUtils.isEmpty(gobackHistory)) {
                    this.webView.dispatchHistory(gobackHistory);
                    return true;
                }
                // With no such entry, the WebView's history is tried next. If it cannot go back
                // either, the method falls through to false.
                if (this.webView.getWebView().canGoBack()) {
                    this.webView.getWebView().goBack();
                    return true;
                }
            } else {
                // Before the view is ready the key is always consumed, so no handler after this
                // listener receives it.
                Logger.e(ByteDecoder.decode(new byte[]{}, 26));
                this.webView.sendEvent(StringDecoder.decode(new byte[]{}, 47));
                return true;
            }
        }
        return false;
    }
}
