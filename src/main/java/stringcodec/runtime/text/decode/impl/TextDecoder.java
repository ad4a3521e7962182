// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package stringcodec.runtime.text.decode.impl;

import java.nio.charset.StandardCharsets;

public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
