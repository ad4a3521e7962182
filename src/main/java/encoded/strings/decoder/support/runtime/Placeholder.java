// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package encoded.strings.decoder.support.runtime;

import java.nio.charset.StandardCharsets;

public class Placeholder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
