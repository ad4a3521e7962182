/*
 * Keeps shared static state: a width that a view updates once after layout, and two saved strings
 * that URL hashes are compared against.
 */
package app.config.remote;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import sdk.core.ad.api.AdManager;
import sdk.core.lib.common.screen.ImageCacheSizer;
import sdk.core.lib.common.util.DimenUtil;
import sdk.core.lib.common.util.HashUtil;
import sdk.support.internal.text.decode.ByteDecoder;

/**
 * 记录视图布局后的宽度，并判断 url 的哈希是否与已保存的值相同
 */
public class StringDecoder {
    /**
     * Keeps 320 until a watched view is laid out, and each later watched view overwrites it.
     */
    public static int diskCache = 320; // 视图布局后按宽度更新
    /**
     * Must stay non-null, because matchesCachedKey calls equals on it.
     */
    public static String cacheStore = "";
    public static String payCodeMap = "";

    public static void watchViewWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the width is computed only on the first
                // layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The width comes from the screen info and the view's laid-out width, and is then
                // also passed to DimenUtil.
                diskCache = ImageCacheSizer.computeWidth(AdManager.getInstance().getScreenInfo(), view.getWidth());
                DimenUtil.setDimension(ByteDecoder.decode(new byte[]{}, 182), ByteDecoder.decode(new byte[]{}, 163), diskCache);
            }
        });
    }

    /**
     * url 的哈希是否等于已保存的两个值之一
     */
    public static boolean matchesCachedKey(String url) {
        // A null or empty URL returns false without being hashed.
        if (TextUtils.isEmpty(url))
            return false;
        final String cacheKey = HashUtil.hash(url);
        return payCodeMap.equals(cacheKey) || cacheStore.equals(cacheKey);
    }

}
