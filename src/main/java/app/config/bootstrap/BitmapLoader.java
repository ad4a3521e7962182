/*
 * Opens a raw resource stream, decodes it into a Bitmap and closes the stream whether or not
 * decoding worked.
 */
package app.config.bootstrap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {

    /**
     * Returns null when the resource can't be opened or the bytes don't decode, because every
     * exception is swallowed.
     */
    public static Bitmap loadRawBitmap(final Resources resources, final int resId) {
        Bitmap bitmap = null;
        InputStream ips = null;
        TypedValue value = new TypedValue();

        try {
            ips = resources.openRawResource(resId, value);
            bitmap = BitmapFactory.decodeStream(ips);
        } catch (Exception ignored) {
        } finally {
            // ips stays null if openRawResource threw, so close runs only on an opened stream; a
            // failing close is ignored and the decoded bitmap is still returned.
            if (ips != null) {
                try {
                    ips.close();
                } catch (IOException ignored2) {}
            }
        }
        return bitmap;
    }
}
