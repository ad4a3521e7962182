// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.common.text.codec.decoder;

import java.nio.charset.StandardCharsets;

public class StringDecoderB {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
