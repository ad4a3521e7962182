// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package stringguard.runtime.core.codec.impl;

import java.nio.charset.StandardCharsets;

public class PlaceholderHolder {
    public static String decodeString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
