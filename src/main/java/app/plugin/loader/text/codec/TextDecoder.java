// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.plugin.loader.text.codec;

import java.nio.charset.StandardCharsets;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
