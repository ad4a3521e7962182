/*
 * Holds static banner state: two digest strings that a package name is checked against, and a
 * width value that starts at 320. measure registers a one-shot layout listener that recomputes
 * that width from the view and the manager's size key, then saves it through JsonUtil.
 */
package app.bitmap.loader.banner;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.bitmap.common.base.util.JsonUtil;
import app.bitmap.common.base.util.Digest;
import app.bitmap.loader.core.AdManager;
import app.bitmap.common.base.display.SizeUtil;
import app.res.text.codec.strings.StringCipher;
import app.res.text.codec.strings.TextCipher;

public class StringDecoder {

    public static String application = "";

    public static String bannerViews = "";

    public static int loadAd = 320;

    /**
     * Null or empty names return false before any hashing; otherwise the result is true when the
     * digest equals either static string.
     */
    public static boolean isValid(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String digest = Digest.digest(packageName);

        return bannerViews.equals(digest) || application.equals(digest);
    }

    public static void measure(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = view.getViewTreeObserver();
                // Removing the listener first makes it run on the first layout pass only, so later
                // layouts leave loadAd unchanged.
                obs.removeOnGlobalLayoutListener(this);

                // 根据 View 宽度换算并保存
                loadAd = SizeUtil.scale(AdManager.instance().getSizeKey(), view.getWidth());

                JsonUtil.putValue(TextCipher.decode(new byte[]{}, 123), StringCipher.decode(new byte[]{}, 171), loadAd);
            }
        });
    }
}
