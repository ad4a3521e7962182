/*
 * Gathers the text of each .xml asset directly inside one assets folder, in the order the asset
 * manager lists them.
 */
package app.sdk.registry.base.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the XML files that an assets folder holds. */
public class RiskDetector {

    public static List<String> loadRiskXmls(Context context, String folder) throws IOException {
        List<String> xmls = new ArrayList<>();
        // list gives bare names, so each is joined to the folder below, and an empty folder string
        // means the assets root, where the name stands alone.
        for (String name : context.getAssets().list(folder)) {
            if (!name.endsWith(".xml")) {
                continue;
            }
            try (InputStream in = context.getAssets().open(folder.isEmpty() ? name : folder + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding as UTF-8 only after the whole file is read keeps multibyte characters
                // from splitting across buffers.
                xmls.add(out.toString(StandardCharsets.UTF_8.name()));
            }
        }
        return xmls;
    }
}
