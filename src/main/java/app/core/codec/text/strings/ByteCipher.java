// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.core.codec.text.strings;

import java.nio.charset.StandardCharsets;

public class ByteCipher {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
