/*
 * Starts an activity that opens a given file, choosing the URI scheme by platform level; a null
 * file does nothing.
 */
package app.cache.asset.loader.zip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.util.text.codec.PrimaryDecoder;
import app.core.util.text.codec.SecondaryDecoder;

public class StringDecoder {
    public static void openFile(Context con, File file) {
        if (file != null) {
            Intent i;
            Uri p;
            String t;
            // From API 24 on, file URIs cannot be passed to other apps, so a FileProvider content
            // URI is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                i = new Intent(PrimaryDecoder.decode(new byte[]{}, 176));
                // setFlags replaces any flags; the later addFlags keeps this read grant and adds
                // the new-task flag.
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus a suffix, and the file must lie under a
                // path configured for that provider or this call throws.
                p = FileProvider.getUriForFile(con, con.getPackageName() + SecondaryDecoder.decode(new byte[]{}, 88), file);
                t = PrimaryDecoder.decode(new byte[]{}, 93);
            }else {
                i = new Intent(PrimaryDecoder.decode(new byte[]{}, 76));
                p = Uri.fromFile(file);
                t = PrimaryDecoder.decode(new byte[]{}, 159);
            }
            i.setDataAndType(p, t);
            // Needed because the context may not be an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(i);
        }
    }
}
