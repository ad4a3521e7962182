// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package obfuscation.runtime.support.strings.decoder;

import java.nio.charset.StandardCharsets;

public class AltStringDecoder {
    public static String adData(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
