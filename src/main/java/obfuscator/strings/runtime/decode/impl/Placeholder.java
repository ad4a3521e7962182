// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package obfuscator.strings.runtime.decode.impl;

import java.nio.charset.StandardCharsets;

public class Placeholder {
    public static String timer(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
