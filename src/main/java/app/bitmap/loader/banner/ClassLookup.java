/*
 * Fetches the cached ad slot for a callback and makes sure the slot's image size is recorded in
 * its ad info's parameter map. When the slot has keys, the first key is passed to the shared
 * bitmap loader as a URL. A loaded bitmap is stored on the slot once, its width and height are
 * written as strings, and two log lines follow. A load failure is reported through the callback. A
 * slot that already holds a bitmap has its dimensions written directly, and a missing slot ends
 * with an error report.
 */
package app.bitmap.loader.banner;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.bitmap.common.base.util.Logger2;
import app.bitmap.loader.core.AdManager;
import app.bitmap.loader.core.AdCallback;
import ad.plugin.loader.AdSlot;
import app.bitmap.common.base.image.BitmapLoader;
import app.bitmap.common.base.image.BitmapListener;
import app.res.text.codec.strings.StringCipher;
import app.res.text.codec.strings.TextCipher;

public class ClassLookup {

    /**
     * A null callback returns at once, with nothing reported.
     */
    public static void lookup(final AdCallback callback) {
        if (callback == null) {
            return;
        }

        final AdSlot adSlot = AdManager.instance().cachedAd(callback);

        if (adSlot == null) {
            callback.reportError(StringCipher.decode(new byte[]{}, 137), StringCipher.decode(new byte[]{}, 191), "", "");
            return;
        }

        // Keys take precedence over an existing bitmap: when keys are present the loader runs even
        // if the slot already holds a bitmap.
        if (adSlot.getKeys() != null && adSlot.getKeys().size() > 0) {
            String url = adSlot.getKeys().get(0);
            BitmapLoader.getInstance().load(AdManager.instance().getApplication(), url, new BitmapListener() {
                @Override
                public void onImageLoaded(String url, Bitmap bitmap) {
                    // Checking the slot's bitmap for null means only the first successful load is
                    // kept; a later one is dropped, with no sizes written and nothing logged.
                    if (bitmap != null && adSlot.getBitmap() == null) {
                        adSlot.setBitmap(bitmap);

                        AdCallback adInfo = adSlot.getAdInfo();
                        if (adInfo != null) {
                            HashMap<String, String> params = adInfo.getParams();
                            if (params != null) {
                                String width = String.valueOf(bitmap.getWidth());
                                // For example, a 640 by 100 bitmap stores "640" and "100" as
                                // strings under two decoded keys.
                                params.put(StringCipher.decode(new byte[]{}, 27), width);

                                String height = String.valueOf(bitmap.getHeight());
                                params.put(StringCipher.decode(new byte[]{}, 162), height);

                                String messageInfo = TextCipher.decode(new byte[]{}, 85) + callback.getAdId() + StringCipher.decode(new byte[]{}, 117) + callback.getSuffix();
                                Logger2.log(TextCipher.decode(new byte[]{}, 45), messageInfo);

                                String messageBitmap = StringCipher.decode(new byte[]{}, 20) + bitmap.getWidth() + StringCipher.decode(new byte[]{}, 197) + bitmap.getHeight();
                                Logger2.log(TextCipher.decode(new byte[]{}, 221), messageBitmap);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(String message, String url) {
                    // A failure goes through report rather than reportError, with the loader's
                    // message and the URL joined into one detail string.
                    callback.report(TextCipher.decode(new byte[]{}, 185), TextCipher.decode(new byte[]{}, 171) + message + TextCipher.decode(new byte[]{}, 121) + url, "", "");
                }
            });
        } else if (adSlot.getBitmap() != null) {
            AdCallback adInfo = adSlot.getAdInfo();
            if (adInfo != null) {
                HashMap<String, String> params = adInfo.getParams();
                if (params != null) {
                    String width = String.valueOf(adSlot.getBitmap().getWidth());
                    params.put(TextCipher.decode(new byte[]{}, 164), width);

                    String height = String.valueOf(adSlot.getBitmap().getHeight());
                    params.put(StringCipher.decode(new byte[]{}, 65), height);
                }
            }
        } else {
            // A slot with no keys and no bitmap is reported only when it also has an empty URL and
            // no cached bitmap, and its type differs from one decoded value.
            if (TextUtils.isEmpty(adSlot.getUrl()) && adSlot.getCachedBitmap() == null) {
                if (!TextUtils.equals(adSlot.getType(), TextCipher.decode(new byte[]{}, 13))) {
                    callback.report(TextCipher.decode(new byte[]{}, 37), TextCipher.decode(new byte[]{}, 144), "", "");
                }
            }
        }
    }

}
