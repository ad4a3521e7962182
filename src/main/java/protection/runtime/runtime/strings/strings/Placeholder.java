// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package protection.runtime.runtime.strings.strings;

import java.nio.charset.StandardCharsets;

public class Placeholder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
