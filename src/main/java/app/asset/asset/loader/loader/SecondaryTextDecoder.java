// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.asset.asset.loader.loader;

import java.nio.charset.StandardCharsets;

public class SecondaryTextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
