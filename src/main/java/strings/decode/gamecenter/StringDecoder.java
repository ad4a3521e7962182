// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package strings.decode.gamecenter;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
