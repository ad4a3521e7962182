// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.store.text.codec.strings;

import java.nio.charset.StandardCharsets;

public class Decoder {
    public static String bannerViews(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
