// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package ads.shared.text.codec.pool;

import java.nio.charset.StandardCharsets;

public class StringPoolExt {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
