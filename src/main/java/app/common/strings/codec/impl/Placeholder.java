// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package app.common.strings.codec.impl;

import java.nio.charset.StandardCharsets;

public class Placeholder {
    public static String bannerViews(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
