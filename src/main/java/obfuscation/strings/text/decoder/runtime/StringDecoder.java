// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package obfuscation.strings.text.decoder.runtime;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String adData(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
