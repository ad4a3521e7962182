/*
 * Reads files bundled in the app's Android assets. exists splits a path into a directory and a
 * name, then checks the directory listing for an exact match. readString runs that check before
 * loading the whole asset into a string. Failures are printed and reported as false or an empty
 * string.
 */
package app.cache.asset.loader.zip;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.asset.asset.loader.loader.StringDecoder;
import app.asset.asset.loader.loader.TextDecoder;
import app.cache.asset.loader.base.BaseReader;

public class ZipAssetReader extends BaseReader {
    public static boolean exists(String s, Context context) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        AssetManager am = context.getAssets();
        try {
            String parent = "";
            // When the separator appears after the first character, the text before it becomes the
            // directory to list and the text after it the name to match. Otherwise the asset root
            // is listed and the whole string must match.
            if (s.lastIndexOf(StringDecoder.decode(new byte[]{111}, 64)) > 0) {
                parent = s.substring(0, s.lastIndexOf(StringDecoder.decode(new byte[]{-79}, 158)));
                s = s.substring(s.lastIndexOf(TextDecoder.decode(new byte[]{}, 214)) + 1, s.length());
            }
            String fileNames[] = am.list(parent);
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (fileName.equals(s)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readString(String path, Context context) {
        if (exists(path, context)) {
            InputStream is = null;
            try {
                is = context.getAssets().open(path);
                // The whole asset goes into one buffer sized by available() and filled by a single
                // read call.
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();
                // Devices on KITKAT or later use the StandardCharsets constant, while older
                // releases look the charset up by name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(buffer, StandardCharsets.UTF_8);
                } else {
                    Charset charSet = Charset.forName(TextDecoder.decode(new byte[]{}, 243));
                    return new String(buffer, charSet);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing asset and a read error both return an empty string.
        return "";
    }
}
