/*
 * Looks up the ad item for a slot and works out its cover image size, ending in one of four ways.
 * With no item, it reports onFailed and stops. With a non-empty subtitles list, it loads the first
 * entry as an image in the background; the first bitmap to arrive becomes the cover, and its size
 * goes into the controller's extras. With no list but a cover already set, that cover's size is
 * written at once. Otherwise, an error is reported only in one narrow case.
 */
package app.config.remote;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import sdk.core.ad.api.AdManager;
import app.ads.manager.AdSlot;
import sdk.core.ad.model.AdItem;
import sdk.core.lib.common.imageloader.ImageLoadCallback;
import sdk.core.lib.common.imageloader.ImageLoader;
import sdk.core.lib.common.util.Logger2;
import sdk.support.internal.text.decode.ByteDecoder;
import sdk.support.internal.text.decode.TextDecoder;

/**
 * 加载广告的第一张图片，并把图片尺寸写入回调的 extras
 */
public class ImageRequestDispatcher {

    /**
     * A null callback makes the whole call do nothing.
     */
    public static void dispatchRequest(final AdSlot callback) {
        if (callback != null) {
            final AdItem adItem = AdManager.getInstance().findAdItem(callback);
            if (adItem == null) {
                // Returns early, so a missing item never reaches the image branches.
                callback.onFailed(TextDecoder.decode(new byte[]{}, 245), ByteDecoder.decode(new byte[]{}, 3), "", "");
                return;
            }
            // Only the first list entry is loaded as the image URL; the other entries are ignored.
            if (adItem.getSubtitles() != null && adItem.getSubtitles().size() > 0) {
                String url = adItem.getSubtitles().get(0);
                // The load runs asynchronously, so the extras are only filled later, when the
                // bitmap arrives.
                ImageLoader.getInstance().load(AdManager.getInstance().getApplication(), url, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        // A cover that is already set is never replaced, so a late or repeated
                        // load writes nothing.
                        if (bitmap != null && adItem.getCover() == null) {
                            adItem.setCover(bitmap);
                            // The size is written to the item's controller, which may be a
                            // different object from the callback passed in.
                            AdSlot callbackBase = adItem.getController();
                            if (callbackBase != null) {
                                HashMap<String, String> map = callbackBase.getExtras();
                                if (map != null) {
                                    // Sizes are stored as decimal strings, so a 720 by 1280 bitmap
                                    // gives "720" and "1280".
                                    map.put(ByteDecoder.decode(new byte[]{}, 92), String.valueOf(bitmap.getWidth()));
                                    map.put(ByteDecoder.decode(new byte[]{}, 198), String.valueOf(bitmap.getHeight()));

                                    String log = TextDecoder.decode(new byte[]{}, 41) + callback.getTitle() + TextDecoder.decode(new byte[]{}, 154) + callback.getVideoUrl();
                                    Logger2.log(ByteDecoder.decode(new byte[]{}, 114), log);
                                    log = ByteDecoder.decode(new byte[]{}, 117) + bitmap.getWidth() + ByteDecoder.decode(new byte[]{}, 250) + bitmap.getHeight();
                                    Logger2.log(ByteDecoder.decode(new byte[]{}, 180), log);
                                }
                            }
                        }
                    }

                    @Override
                    public void onImageFailed(String url, String reason) {
                        // The error text carries both the failing URL and the loader's reason.
                        String log = ByteDecoder.decode(new byte[]{}, 214) + url + TextDecoder.decode(new byte[]{}, 33) + reason;
                        callback.onError(TextDecoder.decode(new byte[]{}, 206), log, "", "");
                    }
                });
            } else if (adItem.getCover() != null) {
                // No load happens here; the existing cover bitmap's size is reused directly.
                AdSlot callbackBase = adItem.getController();
                if (callbackBase != null) {
                    HashMap<String, String> map = callbackBase.getExtras();
                    if (map != null) {
                        map.put(TextDecoder.decode(new byte[]{}, 144), String.valueOf(adItem.getCover().getWidth()));
                        map.put(TextDecoder.decode(new byte[]{}, 200), String.valueOf(adItem.getCover().getHeight()));
                    }
                }
            } else {
                // The error fires only when all three checks hold: the subtitle is empty, there is
                // no icon, and the name differs from the decoded constant.
                if (TextUtils.isEmpty(adItem.getSubtitle()) && adItem.getIcon() == null && !TextUtils.equals(adItem.getName(), ByteDecoder.decode(new byte[]{}, 206))) {
                    callback.onError(TextDecoder.decode(new byte[]{}, 74), TextDecoder.decode(new byte[]{}, 2), "", "");
                }
            }
        }
    }

}
