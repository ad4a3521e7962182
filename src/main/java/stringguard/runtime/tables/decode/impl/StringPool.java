// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package stringguard.runtime.tables.decode.impl;

import java.nio.charset.StandardCharsets;

public class StringPool {
    public static String adSession(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
