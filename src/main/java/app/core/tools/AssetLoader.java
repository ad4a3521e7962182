/*
 * Collects the text of each .xml asset directly inside one folder, in the order AssetManager lists
 * them, reading each whole file as UTF-8.
 */
package app.core.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the XML files of an assets folder ("" is the top folder), one text each. */
public class AssetLoader {

    public static List<String> load(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            // Only direct entries are listed; subfolders are neither descended into nor read.
            for (String name : assets.list(folder)) {
                if (name.endsWith(".xml")) {
                    // For example, folder "cfg" and name "a.xml" give "cfg/a.xml", while the top
                    // folder "" gives just "a.xml".
                    texts.add(read(assets, folder.isEmpty() ? name : folder + "/" + name));
                }
            }
        } catch (IOException e) {
            // A failure on any file ends the loop; texts read before it are still returned.
            Logger2.warn("AssetLoader", "can't read " + folder + ": " + e);
        }
        return texts;
    }

    private static String read(AssetManager assets, String path) throws IOException {
        // Try-with-resources closes the stream even if a read throws.
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the copy loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
