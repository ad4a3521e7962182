// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package stringcipher.runtime.internal.codec.decoder;

import java.nio.charset.StandardCharsets;

public class PlaceholderHolder {
    public static String decodeString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
