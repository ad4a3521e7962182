// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package ad.support.strings.codec.impl;

import java.nio.charset.StandardCharsets;

public class SecondaryStringCodec {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
