// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package ad.common.text.codec.strings;

import java.nio.charset.StandardCharsets;

public class ProjectGG {
    public static String getString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
