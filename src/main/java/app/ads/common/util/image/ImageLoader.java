/*
 * Fetches an image URL as a Bitmap through Glide and reports the outcome to a
 * PlaceholderHolder.Saver, passing the URL back with either the bitmap or a failure message.
 */
package app.ads.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.loader.cache.disk.PlaceholderHolder;

/** Loads a native ad's image through Glide (the app's own loader stops at the hidden name separator of its URLs). */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(Context context, final String url, final PlaceholderHolder.Saver saver) {
        // Using the application context ties the request to the app's lifetime rather than to a
        // screen, so an Activity stopping does not cancel it; the CustomTarget receives the bitmap
        // without any view.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                saver.onSuccess(url, bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                saver.onFailure(url, "load failed");
            }

            // No reference to the bitmap is kept here, so there is nothing to release when Glide
            // clears the target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
