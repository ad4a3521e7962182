// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.codec.text.strings.pool;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
