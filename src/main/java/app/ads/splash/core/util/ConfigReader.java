/*
 * Reads an asset file in full as UTF-8 text, in 4 KB chunks; any I/O failure, including a missing
 * file, yields an empty string.
 */
package app.ads.splash.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a text file from the app's assets; a missing one reads as "". */
public class ConfigReader {

    public static String read(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and it returns 0 only for an empty buffer, so the
            // loop ends at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
