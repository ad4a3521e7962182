// Stand-in: the hidden strings are not decoded; returns the bytes as text.
package u6b1au8975u8070u77d8u77d8u8975u8975.u8975u77d8u6b1au8975u8975.u8975u77d8u6b1au8975u8975.u8975u8070u7e92u7e92u6b1au6b1au6b1au8070u8070.u8975u8070u7e92u7e92u6b1au6b1au6b1au8070u8070;

import java.nio.charset.StandardCharsets;

public class u8975u8070u7e92u7e92u6b1au6b1au6b1au8070u8070 {
    public static String 襵聰纒纒欚欚欚聰聰(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
