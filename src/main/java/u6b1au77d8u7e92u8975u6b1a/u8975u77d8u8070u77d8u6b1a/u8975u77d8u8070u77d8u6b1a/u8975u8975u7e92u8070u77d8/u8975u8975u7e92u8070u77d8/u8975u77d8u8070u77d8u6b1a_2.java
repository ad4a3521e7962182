// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package u6b1au77d8u7e92u8975u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u77d8u8070u77d8u6b1a.u8975u8975u7e92u8070u77d8.u8975u8975u7e92u8070u77d8;

import java.nio.charset.StandardCharsets;

public class u8975u77d8u8070u77d8u6b1a_2 {
    public static String 襵襵纒聰矘(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
